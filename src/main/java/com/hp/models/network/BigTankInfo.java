/*
 * Holds one entry of the dashboard's ink list. Gson fills it from a JSON object whose keys are the
 * @SerializedName values, and fields without one take their key from the field name. Every
 * quantity, state and date arrives as a String and is left unparsed, so callers must convert it
 * themselves. A nested IntermediateTankInfo carries the same kind of level and state data for a
 * second tank, and it stays null when its key is absent.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BigTankInfo {

    @SerializedName("product_name")
    @Expose
    private String productName;

    @SerializedName("product_number")
    @Expose
    private String productNumber;

    /**
     * Typed as Object, so Gson stores whatever JSON type arrives: a String for text, a Double for
     * a number, a map for an object, or null for null. Callers must check the runtime type before
     * using it.
     */
    @SerializedName("serial_number")
    @Expose
    private Object serialNumber;

    @Expose
    private String Level;

    @SerializedName("marker_color")
    @Expose
    private String markerColor;

    /**
     * Kept as a String like the level. Nothing here checks that it is numeric or ties it to the
     * unit field.
     */
    @SerializedName("max_capacity")
    @Expose
    private String maxCapacity;

    @Expose
    private String unit;

    @SerializedName("status_id")
    @Expose
    private String statusId;

    @SerializedName("consumable_state")
    @Expose
    private String consumableState;

    @SerializedName("measured_quantity_state")
    @Expose
    private String measuredQuantityState;

    @SerializedName("expiration_date")
    @Expose
    private String expirationDate;

    @SerializedName("consumable_label_code")
    @Expose
    private String consumableLabelCode;

    @SerializedName("intermediate_tank_info")
    @Expose
    private IntermediateTankInfo intermediateTankInfo;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public Object getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Object serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMarkerColor() {
        return markerColor;
    }

    public void setMarkerColor(String markerColor) {
        this.markerColor = markerColor;
    }

    public String getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(String maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLevel() {
        return Level;
    }

    /**
     * The parameter is lower case while the field is capitalised, so the assignment needs no this
     * prefix to tell them apart.
     */
    public void setLevel(String level) {
        Level = level;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getConsumableState() {
        return consumableState;
    }

    public void setConsumableState(String consumableState) {
        this.consumableState = consumableState;
    }

    public String getMeasuredQuantityState() {
        return measuredQuantityState;
    }

    public void setMeasuredQuantityState(String measuredQuantityState) {
        this.measuredQuantityState = measuredQuantityState;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getConsumableLabelCode() {
        return consumableLabelCode;
    }

    public void setConsumableLabelCode(String consumableLabelCode) {
        this.consumableLabelCode = consumableLabelCode;
    }

    public IntermediateTankInfo getIntermediateTankInfo() {
        return intermediateTankInfo;
    }

    public void setIntermediateTankInfo(IntermediateTankInfo intermediateTankInfo) {
        this.intermediateTankInfo = intermediateTankInfo;
    }
}
