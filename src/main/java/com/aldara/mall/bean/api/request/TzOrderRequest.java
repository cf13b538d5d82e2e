/*
 * Holds the parameters of one order request as plain String fields, each with a getter and setter
 * that store and return the value unchanged. The instance initializer gives every new instance its
 * server endpoint, so callers fill only the fields an action needs. Any field never set stays
 * null. The class adds no checks, so codes such as rent_status travel as whatever text the caller
 * supplies.
 */
package com.aldara.mall.bean.api.request;

public class TzOrderRequest extends MyRequest{
    
    {
        // Runs on every construction, after the MyRequest constructor and before any constructor
        // body here, so this call comes after anything the superclass constructor does.
        setServerUrl("https://api.rentshop.example/mobile/interface.do?");
    }
    
    /**
     * No values are documented here; it is stored and returned as text without validation.
     */
    private String action_type;
    /*1申请退租，2退租续租*/
    private String rent_status;
    /**
     * The rent_ fields are set independently; nothing here ties them to rent_status or checks
     * their format or emptiness.
     */
    private String rent_name;
    private String rent_phone;
    private String rent_reason;
    private String rent_image;
    
    /**
     * Stored as text, so leading zeros or non-numeric ids pass through unchanged.
     */
    private String order_id;

    /** 发货时的商户简称 */
    private String store_short_name;
    
    /*物流公司*/
    private String send_express;
    /*物流单号*/
    private String send_express_no;
    /*实际用户支付的物流费*/
    private String send_express_val;
    /*选填，发货时间*/
    private String send_time;
    /* 选填，手机串号 */
    private String EMSI;
    /* 选填，手机SN码 */
    private String SN;
    
    
    /**
     * These order_ fields and arrive_time have no comments of their own; like the rest they
     * default to null and are not validated.
     */
    private String order_exit_type;
    private String order_recive_address;
    private String order_recive_phone;
    private String order_consignee;
    private String order_partner_id;
    private String arrive_time;

    /**
     * Every accessor below is plain: a getter returns exactly what its setter last stored, or null
     * if it was never set.
     */
    public String getStore_short_name() {
        return store_short_name;
    }

    public void setStore_short_name(String store_short_name) {
        this.store_short_name = store_short_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getRent_reason() {
        return rent_reason;
    }

    public void setRent_reason(String rent_reason) {
        this.rent_reason = rent_reason;
    }

    public String getRent_image() {
        return rent_image;
    }

    public void setRent_image(String rent_image) {
        this.rent_image = rent_image;
    }

    public String getRent_status() {
        return rent_status;
    }

    public void setRent_status(String rent_status) {
        this.rent_status = rent_status;
    }

    public String getRent_name() {
        return rent_name;
    }

    public void setRent_name(String rent_name) {
        this.rent_name = rent_name;
    }

    public String getRent_phone() {
        return rent_phone;
    }

    public void setRent_phone(String rent_phone) {
        this.rent_phone = rent_phone;
    }

    public String getSend_express() {
        return send_express;
    }

    public void setSend_express(String send_express) {
        this.send_express = send_express;
    }

    public String getSend_express_no() {
        return send_express_no;
    }

    public void setSend_express_no(String send_express_no) {
        this.send_express_no = send_express_no;
    }

    public String getSend_express_val() {
        return send_express_val;
    }

    public void setSend_express_val(String send_express_val) {
        this.send_express_val = send_express_val;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    /**
     * The accessor names keep the field's upper-case spelling, as do those for SN below.
     */
    public String getEMSI() {
        return EMSI;
    }

    public void setEMSI(String EMSI) {
        this.EMSI = EMSI;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getOrder_exit_type() {
        return order_exit_type;
    }

    public void setOrder_exit_type(String order_exit_type) {
        this.order_exit_type = order_exit_type;
    }

    public String getOrder_recive_address() {
        return order_recive_address;
    }

    public void setOrder_recive_address(String order_recive_address) {
        this.order_recive_address = order_recive_address;
    }

    public String getOrder_recive_phone() {
        return order_recive_phone;
    }

    public void setOrder_recive_phone(String order_recive_phone) {
        this.order_recive_phone = order_recive_phone;
    }

    public String getOrder_consignee() {
        return order_consignee;
    }

    public void setOrder_consignee(String order_consignee) {
        this.order_consignee = order_consignee;
    }

    public String getOrder_partner_id() {
        return order_partner_id;
    }

    public void setOrder_partner_id(String order_partner_id) {
        this.order_partner_id = order_partner_id;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }
}
