/*
 * Holds an order id, an action id and an amount, each as a String with plain accessors.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class Saveleaseorder implements Serializable {
    private String order_id;
    private String action_id;
    /**
     * The amount is text, so callers must parse it before arithmetic: new BigDecimal("99.90")
     * keeps both decimal places, while an empty string throws NumberFormatException.
     */
    private String order_pay_real_money;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getOrder_pay_real_money() {
        return order_pay_real_money;
    }

    public void setOrder_pay_real_money(String order_pay_real_money) {
        this.order_pay_real_money = order_pay_real_money;
    }
}
