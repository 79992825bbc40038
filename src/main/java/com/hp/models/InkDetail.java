/*
 * Holder for one ink's id, name, consumption and unit, plus a mapping from the ink name to a color
 * resource used for display.
 */
package com.hp.models;

import com.hp.latextogo.R;

public class InkDetail {
    private String mInkId;
    private String mInKName;
    private double mConsumption;
    private String mUnit;

    public String getInkId() {
        return mInkId;
    }

    public void setInkId(String inkId) {
        this.mInkId = inkId;
    }

    public String getInkName() {
        return mInKName;
    }

    public void setInkName(String inkName) {
        this.mInKName = inkName;
    }

    public double getConsumption() {
        return mConsumption;
    }

    public void setConsumption(double consumption) {
        this.mConsumption = consumption;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
    }
    /**
     * Returns an R.color resource id, not a resolved color value, so callers still have to look it
     * up. Matching on the name is exact and case-sensitive: "LM" gets R.color.lm, while "lm", any
     * unlisted name or a null name falls back to R.color.magenta.
     */
    public int getColor() {
        int color;
        if (mInKName != null) {
            switch (mInKName) {
                case "M":
                    color = R.color.magenta;
                    break;
                case "C":
                    color = R.color.c;
                    break;
                case "K":
                    color = R.color.mk;
                    break;
                case "Y":
                    color = R.color.yellow;
                    break;
                case "LM":
                    color = R.color.lm;
                    break;
                case "LC":
                    color = R.color.lc;
                    break;
                case "OP":
                    color = R.color.op;
                    break;
                default:
                    color = R.color.magenta;
                    break;
            }
        } else {
            color = R.color.magenta;
        }
        return color;

    }
}
