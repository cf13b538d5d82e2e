/*
 * Holds one store entry as String fields with plain getters and setters; nothing is validated or
 * derived. StoreBean keeps a List of these objects. Many fields match StoreDetailBean by name, but
 * this class adds distance, phone, email, mobile, order_count and evaluate_count, and it lacks the
 * four numbered images, skill_level, server_level and envir_level; no code here converts between
 * the two classes.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class StoreListBean implements Serializable {
    private String lon;
    private String lat;
    /**
     * distance is stored as given; the class computes nothing from lon and lat, so it stays null
     * unless set, even when both coordinates are present.
     */
    private String distance;
    /**
     * phone and mobile are separate fields; neither setter touches the other, so code reading one
     * gets null when only the other was set.
     */
    private String phone;
    private String email;
    private String address;
    private String partner_name;
    private String partner_desc;
    private String partner_image;
    /**
     * Flags such as is_direct and is_activity are text, so callers compare strings and must treat
     * null as a case of its own.
     */
    private String is_direct;
    private String pay_type;
    private String is_activity;
    private String partner_code;
    private String evaluate_count;
    private String evaluate_score;
    /**
     * order_count and evaluate_count are counts held as text; parse them before any arithmetic,
     * because "9" + "1" yields "91", not 10.
     */
    private String order_count;
    private String partner_service_type;
    private String partner_type;
    /**
     * The _ch fields have no link to partner_service_type or pay_type; both fields of each pair
     * must be set to keep them in step.
     */
    private String partner_service_type_ch;
    private String pay_type_ch;
    private String mobile;
    private String partner_level;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPartner_name() {
        return partner_name;
    }

    public void setPartner_name(String partner_name) {
        this.partner_name = partner_name;
    }

    public String getPartner_desc() {
        return partner_desc;
    }

    public void setPartner_desc(String partner_desc) {
        this.partner_desc = partner_desc;
    }

    public String getPartner_image() {
        return partner_image;
    }

    public void setPartner_image(String partner_image) {
        this.partner_image = partner_image;
    }

    /**
     * getMobile sits among the accessors in an order unlike the fields; it reads only mobile, with
     * no fallback to phone.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPartner_level() {
        return partner_level;
    }

    public void setPartner_level(String partner_level) {
        this.partner_level = partner_level;
    }

    public String getIs_direct() {
        return is_direct;
    }

    public void setIs_direct(String is_direct) {
        this.is_direct = is_direct;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getPartner_code() {
        return partner_code;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
    }

    public String getEvaluate_count() {
        return evaluate_count;
    }

    public void setEvaluate_count(String evaluate_count) {
        this.evaluate_count = evaluate_count;
    }

    public String getEvaluate_score() {
        return evaluate_score;
    }

    public void setEvaluate_score(String evaluate_score) {
        this.evaluate_score = evaluate_score;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getPartner_service_type() {
        return partner_service_type;
    }

    public void setPartner_service_type(String partner_service_type) {
        this.partner_service_type = partner_service_type;
    }

    public String getPartner_type() {
        return partner_type;
    }

    public void setPartner_type(String partner_type) {
        this.partner_type = partner_type;
    }

    public String getPartner_service_type_ch() {
        return partner_service_type_ch;
    }

    public void setPartner_service_type_ch(String partner_service_type_ch) {
        this.partner_service_type_ch = partner_service_type_ch;
    }

    /**
     * This is the last accessor pair; like the rest, it neither trims nor checks the value.
     */
    public String getPay_type_ch() {
        return pay_type_ch;
    }

    public void setPay_type_ch(String pay_type_ch) {
        this.pay_type_ch = pay_type_ch;
    }
}
