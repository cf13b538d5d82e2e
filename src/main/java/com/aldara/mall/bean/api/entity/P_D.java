/*
 * Holds one row of a member's money record: an id, a member id, a time, a description and three
 * amounts for money in, money out and a sum, all as Strings. The amounts are independent fields,
 * so nothing here checks that the sum matches the in and out figures, and callers must parse them
 * before any arithmetic.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class P_D implements Serializable {
    /**
     * Upper-case names keep accessor and field in step: under JavaBeans naming, getCREATE_TIME
     * maps to the property CREATE_TIME, because a name whose first two letters are capitals is not
     * lower-cased.
     */
    private String CREATE_TIME;
    private String ID;
    private String VIP_DESC;
    private String IN_MONEY;
    private String VIP_SUM_MONEY;
    private String OUT_MONEY;
    private String VIP_ID;

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String value) {
        this.CREATE_TIME = value;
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

    public String getVIP_DESC() {
        return VIP_DESC;
    }

    public void setVIP_DESC(String value) {
        this.VIP_DESC = value;
    }

    public String getIN_MONEY() {
        return IN_MONEY;
    }

    public void setIN_MONEY(String value) {
        this.IN_MONEY = value;
    }

    public String getVIP_SUM_MONEY() {
        return VIP_SUM_MONEY;
    }

    public void setVIP_SUM_MONEY(String value) {
        this.VIP_SUM_MONEY = value;
    }

    public String getOUT_MONEY() {
        return OUT_MONEY;
    }

    public void setOUT_MONEY(String value) {
        this.OUT_MONEY = value;
    }

}
