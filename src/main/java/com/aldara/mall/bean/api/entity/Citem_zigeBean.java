/*
 * Holds one coupon record as ten text fields, each with a plain getter and setter, plus a toString
 * that prints all ten. Nothing is parsed or checked when a value is set, so dates, the day count
 * and the product list stay raw strings that any caller must convert itself. Every field is null
 * until its setter runs, and being Serializable lets a whole instance be stored or passed as one
 * object.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/*
 * 资格优惠券
 * */
public class Citem_zigeBean implements Serializable {

    private String id;//优惠券代码
    private String coupon_name;//优惠券名称
    /**
     * The setter takes any string; nothing here limits it to the four kinds listed beside the
     * field, so a caller branching on this value must also handle an unknown one.
     */
    private String coupon_enable_type;//优惠券生效类型[固定期限range,领取生效immediate,前置收货preceding,前置创建first]
    private String coupon_enable_start; //优惠券生效起始时间
    private String coupon_enable_end; //优惠券生效结束时间
    /**
     * Held as text, so for example "7" must be parsed to the number 7 before any date arithmetic;
     * a null or non-numeric value fails that parse.
     */
    private String coupon_enable_days;//领取后生效天数
    private String usestate;//用户碎屏卡券使用情况use未使用other使用完毕
    private String qualification_type; //资格优惠券生成方式
    private String qualification_value;//资格优惠券对应类型的值
    /**
     * Stored exactly as received; splitting is the caller's job, so "a,b" yields two product ids
     * only after the caller splits it on the comma.
     */
    private String qualification_product;//资格优惠券可用商品， 逗号分隔''表示不限制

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

    public String getUsestate() {
        return usestate;
    }

    public void setUsestate(String usestate) {
        this.usestate = usestate;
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

    /**
     * Each value is concatenated inside single quotes, so an unset field appears as id='null'
     * rather than being left out; the output is for reading in logs, not for parsing back.
     */
    @Override
    public String toString() {
        return "Citem_zigeBean{" +
                "id='" + id + '\'' +
                ", coupon_name='" + coupon_name + '\'' +
                ", coupon_enable_type='" + coupon_enable_type + '\'' +
                ", coupon_enable_start='" + coupon_enable_start + '\'' +
                ", coupon_enable_end='" + coupon_enable_end + '\'' +
                ", coupon_enable_days='" + coupon_enable_days + '\'' +
                ", usestate='" + usestate + '\'' +
                ", qualification_type='" + qualification_type + '\'' +
                ", qualification_value='" + qualification_value + '\'' +
                ", qualification_product='" + qualification_product + '\'' +
                '}';
    }
}
