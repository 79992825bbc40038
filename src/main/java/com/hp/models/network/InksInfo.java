/*
 * Holds seven String values from the inks_info object of a History entry's Ink, one per field.
 */
package com.hp.models.network;

import com.google.gson.annotations.Expose;

public class InksInfo {
    @Expose
    private String M;

    @Expose
    private String LM;

    @Expose
    private String LC;

    @Expose
    private String C;

    @Expose
    private String OP;

    @Expose
    private String Y;

    @Expose
    private String K;

    public String getM() {
        return M;
    }

    public void setM(String m) {
        this.M = m;
    }

    public String getLM() {
        return LM;
    }

    public void setLM(String LM) {
        this.LM = LM;
    }

    public String getLC() {
        return LC;
    }

    public void setLC(String LC) {
        this.LC = LC;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        this.C = c;
    }

    public String getOP() {
        return OP;
    }

    public void setOP(String OP) {
        this.OP = OP;
    }

    public String getY() {
        return Y;
    }

    public void setY(String y) {
        this.Y = y;
    }

    public String getK() {
        return K;
    }

    public void setK(String k) {
        this.K = k;
    }

}
