/*
 * Nested under BigTankInfo's intermediate_tank_info key, this Gson model carries a label code,
 * product name, capacity, unit, level and two state strings for a second tank. These are a subset
 * of the keys its parent uses, with the same spellings. All values stay as the Strings received.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IntermediateTankInfo {

    @SerializedName("consumable_label_code")
    @Expose
    private String consumableLabelCode;

    @SerializedName("product_name")
    @Expose
    private String productName;

    @SerializedName("max_capacity")
    @Expose
    private String maxCapacity;

    /**
     * The annotation repeats the field name, so its only effect is to keep the key fixed if the
     * field is renamed.
     */
    @SerializedName("unit")
    @Expose
    private String unit;


    /**
     * Unlike BigTankInfo, which relies on its field name for this key, this field names it
     * explicitly. The capital-L key is therefore kept even if the field is renamed or a different
     * naming policy is used.
     */
    @SerializedName("Level")
    @Expose
    private String Level;


    @SerializedName("measured_quantity_state")
    @Expose
    private String measuredQuantityState;

    @SerializedName("consumable_state")
    @Expose
    private String consumableState;


    public String getConsumableLabelCode() {
        return consumableLabelCode;
    }

    public void setConsumableLabelCode(String consumableLabelCode) {
        this.consumableLabelCode = consumableLabelCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public void setLevel(String level) {
        this.Level = level;
    }

    public String getMeasuredQuantityState() {
        return measuredQuantityState;
    }

    public void setMeasuredQuantityState(String measuredQuantityState) {
        this.measuredQuantityState = measuredQuantityState;
    }


    public String getConsumableState() {
        return consumableState;
    }

    public void setConsumableState(String consumableState) {
        this.consumableState = consumableState;
    }
}
