/*
 * Carries three flags as strings with plain accessors and a toString that prints all three in
 * single quotes. Any text is accepted and nothing converts it to a boolean, so callers decide
 * which values count as set; each is null until its setter runs.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class CreditOtherBean implements Serializable {

    private String isStock;
    private String isWhite;
    private String isCredit;

    public String getIsStock() {
        return isStock;
    }

    public void setIsStock(String isStock) {
        this.isStock = isStock;
    }

    public String getIsWhite() {
        return isWhite;
    }

    public void setIsWhite(String isWhite) {
        this.isWhite = isWhite;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    @Override
    public String toString() {
        return "CreditOtherBean{" +
                "isStock='" + isStock + '\'' +
                ", isWhite='" + isWhite + '\'' +
                ", isCredit='" + isCredit + '\'' +
                '}';
    }
}
