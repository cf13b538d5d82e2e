/*
 * Holds one coupon record as twenty string fields with a getter and setter each. CouponitemBean
 * uses this same class for all seven of its coupon lists, so one set of fields serves every coupon
 * kind and many stay null for a given record. No value is parsed or checked on set, so amounts,
 * counts and dates are text the caller must convert. toString prints only the first thirteen
 * fields, so status, couponType and the five fields after it never appear in that output.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/*
 * 现金优惠券
 * */
public class Citem_zulinBean implements Serializable {

    private String id;//优惠券代码
    private String coupon_name;//优惠券名称
    /**
     * Only the raw code is stored; nothing here pulls the amount out of it, so a caller wanting
     * the threshold must parse the text itself.
     */
    private String condition; //优惠券使用的特殊条件（需要满足的条件, 如GW618，表示满618元可用）
    private String coupon_enable_type; //优惠券生效类型[固定期限range,领取生效immediate,前置收货preceding,前置创建first]
    private String coupon_enable_start; //优惠券生效起始时间
    private String coupon_enable_end; //优惠券生效结束时间
    private String coupon_enable_days; //领取后生效天数
    /**
     * Kept as text, so arithmetic needs a parse first, for example "10" becoming 10 before it is
     * taken off an order total.
     */
    private String coupon_value; //优惠券减免的金额，消费零元送N元时，该值为归0减免金额
    private String usestate;//用户碎屏卡券使用情况use未使用other使用完毕
    private String voucher_key_type;//抵用券码类型

    private String qualification_type;//资格来源
    private String qualification_value;//来源值
    private String qualification_product;//计价对象sku ID，为空表示不限制，多个用逗号分隔

    /**
     * Not read anywhere in this class and left out of toString, so it is visible only through
     * getStatus.
     */
    private String status;
    //type订单使用类型.普通卡券-voucher,资格卡券qualification,现金卡券cash,租赁卡券rental,
    // 回收卡券recovery,维修卡券repair,现货卡券stock,惠码卡券salescode,积分卡券score,折扣卡券discount,支付券pay
    private String couponType;
    private String coupon_desc;//普通券描述
    private String coupon_total;//优惠费用
    private String coupon_type;//审核状态
    /**
     * Separate from coupon_value and coupon_total; the three are set independently and none is
     * derived from another here.
     */
    private String coupon_money;
    /**
     * Held as text, so comparing it with zero needs a parse first; it stays null if never set.
     */
    private String sendcount;//剩余个数

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCoupon_enable_type() {
        return coupon_enable_type;
    }

    public void setCoupon_enable_type(String coupon_enable_type) {
        this.coupon_enable_type = coupon_enable_type;
    }

    public String getCoupon_enable_start() {
        return coupon_enable_start;
    }

    public void setCoupon_enable_start(String coupon_enable_start) {
        this.coupon_enable_start = coupon_enable_start;
    }

    public String getCoupon_enable_end() {
        return coupon_enable_end;
    }

    public void setCoupon_enable_end(String coupon_enable_end) {
        this.coupon_enable_end = coupon_enable_end;
    }

    public String getCoupon_enable_days() {
        return coupon_enable_days;
    }

    public void setCoupon_enable_days(String coupon_enable_days) {
        this.coupon_enable_days = coupon_enable_days;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    public String getUsestate() {
        return usestate;
    }

    public void setUsestate(String usestate) {
        this.usestate = usestate;
    }

    public String getVoucher_key_type() {
        return voucher_key_type;
    }

    public void setVoucher_key_type(String voucher_key_type) {
        this.voucher_key_type = voucher_key_type;
    }

    public String getQualification_type() {
        return qualification_type;
    }

    public void setQualification_type(String qualification_type) {
        this.qualification_type = qualification_type;
    }

    public String getQualification_value() {
        return qualification_value;
    }

    public void setQualification_value(String qualification_value) {
        this.qualification_value = qualification_value;
    }

    public String getQualification_product() {
        return qualification_product;
    }

    public void setQualification_product(String qualification_product) {
        this.qualification_product = qualification_product;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_total() {
        return coupon_total;
    }

    public void setCoupon_total(String coupon_total) {
        this.coupon_total = coupon_total;
    }

    public String getSendcount() {
        return sendcount;
    }

    public void setSendcount(String sendcount) {
        this.sendcount = sendcount;
    }

    /**
     * Prints the thirteen fields from id through qualification_product, each in single quotes so
     * an unset one reads as 'null'; the seven fields declared after them are omitted, so a log
     * line cannot show status, type, amounts or count.
     */
    @Override
    public String toString() {
        return "Citem_zulinBean{" +
                "id='" + id + '\'' +
                ", coupon_name='" + coupon_name + '\'' +
                ", condition='" + condition + '\'' +
                ", coupon_enable_type='" + coupon_enable_type + '\'' +
                ", coupon_enable_start='" + coupon_enable_start + '\'' +
                ", coupon_enable_end='" + coupon_enable_end + '\'' +
                ", coupon_enable_days='" + coupon_enable_days + '\'' +
                ", coupon_value='" + coupon_value + '\'' +
                ", usestate='" + usestate + '\'' +
                ", voucher_key_type='" + voucher_key_type + '\'' +
                ", qualification_type='" + qualification_type + '\'' +
                ", qualification_value='" + qualification_value + '\'' +
                ", qualification_product='" + qualification_product + '\'' +
                '}';
    }
}
