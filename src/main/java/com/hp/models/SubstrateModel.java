/*
 * Carries the description of a loaded substrate: media name, width, remaining length with its
 * unit, a separate unit field and a status, each set and read through plain accessors.
 * Implementing Serializable lets the whole object be written out by standard Java serialization.
 */
package com.hp.models;

import java.io.Serializable;

/**
 * 
 * A model class to handle the substrate.
 * 
 */

public class SubstrateModel implements Serializable {

    /**
     * Values are stored exactly as the strings given, so no parsing, unit conversion or range
     * check happens here; callers interpret widths and lengths themselves.
     */
    private String mediaName, remainingMediaUnit, mediaWidth, remainingMediaLength, substarteStatus, unit;

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaWidth() {
        return mediaWidth;
    }

    public String getRemainingMediaLength() {
        return remainingMediaLength;
    }

    public String getRemainingMediaUnit() {
        return remainingMediaUnit;
    }
    
    public String getUnit(){
        return unit;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMediaWidth(String mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public void setRemainingMediaLength(String remainingMediaLength) {
        this.remainingMediaLength = remainingMediaLength;
    }

    public void setRemainingMediaUnit(String remainingMediaUnit) {
        this.remainingMediaUnit = remainingMediaUnit;
    }
    public void setUnit(String unit){
        this.unit = unit;
    }
    
    public String getSubstarteStatus() {
        return substarteStatus;
    }
    
    public void setSubstrateStatus(String substarteStatus) {
        this.substarteStatus = substarteStatus;
    }
}
