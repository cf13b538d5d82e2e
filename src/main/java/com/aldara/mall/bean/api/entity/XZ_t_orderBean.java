/*
 * Holds three order payment values as text with plain accessors; unlike the other beans here, it
 * does not implement Serializable, so serializing an object that holds one fails with
 * NotSerializableException.
 */
package com.aldara.mall.bean.api.entity;

public class XZ_t_orderBean {

    private String pay_src_type;
    private String pay_src_money;
    private String order_coupons;

    public String getPay_src_type() {
        return pay_src_type;
    }

    public void setPay_src_type(String pay_src_type) {
        this.pay_src_type = pay_src_type;
    }

    public String getPay_src_money() {
        return pay_src_money;
    }

    public void setPay_src_money(String pay_src_money) {
        this.pay_src_money = pay_src_money;
    }

    public String getOrder_coupons() {
        return order_coupons;
    }

    public void setOrder_coupons(String order_coupons) {
        this.order_coupons = order_coupons;
    }
}
