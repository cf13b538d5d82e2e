/*
 * Wraps a single CouponitemBean in the field coupons, adding one level of nesting above the
 * grouped coupon lists; it is null until set.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class CouponsBean implements Serializable {
    private CouponitemBean coupons;

    public CouponitemBean getCoupons() {
        return coupons;
    }

    public void setCoupons(CouponitemBean coupons) {
        this.coupons = coupons;
    }
}
