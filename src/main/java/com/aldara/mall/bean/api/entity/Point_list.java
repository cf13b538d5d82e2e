/*
 * Holds one points entry: a name, a member id, an id, a time, a remark, a type and a point value,
 * all Strings with plain accessors.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class Point_list implements Serializable {
    private String NAME;
    private String VIP_ID;
    private String ID;
    private String CREATE_TIME;
    private String REMARK;
    /**
     * TYPE is free text; nothing here restricts it to a set of values.
     */
    private String TYPE;
    /**
     * POINT_VALUE is text, so totals need parsing first; with + the values "5" and "3" join into
     * "53" rather than adding to 8.
     */
    private String POINT_VALUE;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String value) {
        this.NAME = value;
    }

    public String getVIP_ID() {
        return VIP_ID;
    }

    public void setVIP_ID(String value) {
        this.VIP_ID = value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String value) {
        this.CREATE_TIME = value;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String value) {
        this.REMARK = value;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String value) {
        this.TYPE = value;
    }

    public String getPOINT_VALUE() {
        return POINT_VALUE;
    }

    public void setPOINT_VALUE(String value) {
        this.POINT_VALUE = value;
    }
}
