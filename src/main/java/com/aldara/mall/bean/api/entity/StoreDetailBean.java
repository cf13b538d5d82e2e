/*
 * Holds the detail record for one store as String fields with plain getters and setters; nothing
 * is parsed, checked or derived, so every value reads back exactly as it was set, and null before
 * that. Counts, levels, coordinates and flags are all text, which leaves conversion to the caller.
 * It implements Serializable without declaring a serialVersionUID, so the JVM computes one from
 * the class shape, and adding or removing a field stops objects written before the change from
 * being read back.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class StoreDetailBean implements Serializable {
    /**
     * Named evaluate_num here, while StoreListBean uses evaluate_count; neither class copies one
     * into the other.
     */
    private String evaluate_num;

    private String skill_level;

    private String server_level;

    private String envir_level;

    private String evaluate_score;

    /**
     * Four numbered image fields sit beside the unnumbered partner_image; each is stored on its
     * own, so setting one never fills or clears another.
     */
    private String partner_image1;

    private String partner_image2;

    private String partner_image3;

    private String partner_image4;

    private String partner_image;

    private String partner_service_type;

    private String partner_service_time;

    private String pay_type;

    private String service_phone;

    private String partner_code;

    private String partner_name;

    private String partner_desc;

    private String address;

    private String area_id;

    /**
     * Flag-like values such as is_activity and is_direct are Strings, not booleans, so a test has
     * to compare text, and an unset field is null rather than false.
     */
    private String is_activity;

    private String is_direct;

    /**
     * Coordinates stay as text; any map or distance use must parse both and cope with either one
     * being null.
     */
    private String lon;
    private String lat;
    private String partner_level;
    private String partner_type;
    /**
     * Each _ch field sits beside a field with the same stem (partner_type, partner_service_type,
     * pay_type); the class links them in no way, so setting one leaves its pair unchanged and the
     * two can disagree.
     */
    private String partner_type_ch;

    private String partner_service_type_ch;

    private String pay_type_ch;

    /**
     * The accessors follow a different order from the fields; each pair reads and writes only its
     * own field.
     */
    public String getEvaluate_num() {
        return evaluate_num;
    }

    public void setEvaluate_num(String evaluate_num) {
        this.evaluate_num = evaluate_num;
    }
    public String getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(String skill_level) {
        this.skill_level = skill_level;
    }

    public String getServer_level() {
        return server_level;
    }

    public void setServer_level(String server_level) {
        this.server_level = server_level;
    }

    public String getEnvir_level() {
        return envir_level;
    }

    public void setEnvir_level(String envir_level) {
        this.envir_level = envir_level;
    }

    public String getPartner_service_type() {
        return partner_service_type;
    }

    public void setPartner_service_type(String partner_service_type) {
        this.partner_service_type = partner_service_type;
    }

    public String getPartner_service_time() {
        return partner_service_time;
    }

    public void setPartner_service_time(String partner_service_time) {
        this.partner_service_time = partner_service_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Returns only the unnumbered image field; it never falls back to partner_image1 when its own
     * value is null.
     */
    public String getPartner_image() {
        return partner_image;
    }

    public void setPartner_image(String partner_image) {
        this.partner_image = partner_image;
    }

    public String getPartner_image1() {
        return partner_image1;
    }

    public void setPartner_image1(String partner_image1) {
        this.partner_image1 = partner_image1;
    }

    public String getPartner_image2() {
        return partner_image2;
    }

    public void setPartner_image2(String partner_image2) {
        this.partner_image2 = partner_image2;
    }

    public String getPartner_image3() {
        return partner_image3;
    }

    public void setPartner_image3(String partner_image3) {
        this.partner_image3 = partner_image3;
    }

    public String getPartner_image4() {
        return partner_image4;
    }

    public void setPartner_image4(String partner_image4) {
        this.partner_image4 = partner_image4;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    /**
     * evaluate_score is text as well, so comparing two scores as Strings orders them by character
     * rather than by value; for example, "9" sorts after "10".
     */
    public String getEvaluate_score() {
        return evaluate_score;
    }

    public void setEvaluate_score(String evaluate_score) {
        this.evaluate_score = evaluate_score;
    }

    public String getPartner_code() {
        return partner_code;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getIs_direct() {
        return is_direct;
    }

    public void setIs_direct(String is_direct) {
        this.is_direct = is_direct;
    }

    public String getPartner_level() {
        return partner_level;
    }

    public void setPartner_level(String partner_level) {
        this.partner_level = partner_level;
    }

    public String getPartner_service_type_ch() {
        return partner_service_type_ch;
    }

    public void setPartner_service_type_ch(String partner_service_type_ch) {
        this.partner_service_type_ch = partner_service_type_ch;
    }

    public String getPartner_type() {
        return partner_type;
    }

    public void setPartner_type(String partner_type) {
        this.partner_type = partner_type;
    }

    public String getPartner_type_ch() {
        return partner_type_ch;
    }

    public void setPartner_type_ch(String partner_type_ch) {
        this.partner_type_ch = partner_type_ch;
    }

    public String getPay_type_ch() {
        return pay_type_ch;
    }

    public void setPay_type_ch(String pay_type_ch) {
        this.pay_type_ch = pay_type_ch;
    }

    /**
     * The lon and lat accessors come last; they hand back the raw text, with no format check when
     * it is set.
     */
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
}
