package com.hp.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "printer" object of the dashboard answer. Also built locally from a scanned code, which
 * gives only the serial and product numbers.
 */
public class Printer {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String model;

    /**
     * "Lxxxx" in any case marks the 300 and 500 series.
     */
    @SerializedName("model_type")
    @Expose
    private String modelType;

    @SerializedName("serial_number")
    @Expose
    private String serialNumber;

    @SerializedName("product_number")
    @Expose
    private String productNumber;

    @SerializedName("firmware_version")
    @Expose
    private String firmwareVersion;

    @Expose
    private String status;

    /**
     * Given as "MMM dd yyyy | HH:mm".
     */
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;

    /**
     * Only "1" means the printer has intermediate tanks.
     */
    @SerializedName("supports_intermediate_tanks")
    @Expose
    private String supportsIntermediateTanks;

    /**
     * The printer's offset from UTC, e.g. "-5:30" or "+8:00".
     */
    @Expose
    private String time_zone_diff;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public String getModelType() {
        return modelType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getStatus() {
        return status;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getSupportsIntermediateTanks() {
        return supportsIntermediateTanks;
    }

    public String getTime_zone_diff() {
        return time_zone_diff;
    }
}
