/*
 * Groups coupon records into seven lists by kind, each typed as Citem_zulinBean, including the
 * qualification list, which does not use Citem_zigeBean. Each setter keeps the list reference it
 * is given and each getter hands that same reference back, so adding to a returned list changes
 * the bean. A list never set stays null, so callers must check before iterating.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class CouponitemBean implements Serializable {

    private List<Citem_zulinBean> t_cash_coupon;//[现金优惠券]
    private List<Citem_zulinBean> t_integral_coupon;//[积分兑换优惠券]
    private List<Citem_zulinBean> t_exchange_coupon;//[兑换优惠券]
    private List<Citem_zulinBean> t_qualification_coupon;//[资格优惠券]
    private List<Citem_zulinBean> t_voucher_coupon;//[抵用券]
    /**
     * This list and the next carry no label comment; they hold the same Citem_zulinBean records as
     * the lists above.
     */
    private List<Citem_zulinBean> t_rental_coupon;
    private List<Citem_zulinBean> t_repair_recycle_coupon;

    public List<Citem_zulinBean> getT_repair_recycle_coupon() {
        return t_repair_recycle_coupon;
    }

    public void setT_repair_recycle_coupon(List<Citem_zulinBean> t_repair_recycle_coupon) {
        this.t_repair_recycle_coupon = t_repair_recycle_coupon;
    }

    public List<Citem_zulinBean> getT_rental_coupon() {
        return t_rental_coupon;
    }

    public void setT_rental_coupon(List<Citem_zulinBean> t_rental_coupon) {
        this.t_rental_coupon = t_rental_coupon;
    }

    public List<Citem_zulinBean> getT_cash_coupon() {
        return t_cash_coupon;
    }

    public void setT_cash_coupon(List<Citem_zulinBean> t_cash_coupon) {
        this.t_cash_coupon = t_cash_coupon;
    }

    public List<Citem_zulinBean> getT_integral_coupon() {
        return t_integral_coupon;
    }

    public void setT_integral_coupon(List<Citem_zulinBean> t_integral_coupon) {
        this.t_integral_coupon = t_integral_coupon;
    }

    public List<Citem_zulinBean> getT_exchange_coupon() {
        return t_exchange_coupon;
    }

    public void setT_exchange_coupon(List<Citem_zulinBean> t_exchange_coupon) {
        this.t_exchange_coupon = t_exchange_coupon;
    }

    public List<Citem_zulinBean> getT_qualification_coupon() {
        return t_qualification_coupon;
    }

    public void setT_qualification_coupon(List<Citem_zulinBean> t_qualification_coupon) {
        this.t_qualification_coupon = t_qualification_coupon;
    }

    public List<Citem_zulinBean> getT_voucher_coupon() {
        return t_voucher_coupon;
    }

    public void setT_voucher_coupon(List<Citem_zulinBean> t_voucher_coupon) {
        this.t_voucher_coupon = t_voucher_coupon;
    }


}
