/*
 * Serializable record of one return or settlement request on a lease order, carrying order and
 * device identifiers, coded choices, the return reason, photo and appearance, courier details, and
 * the order's consignee and dealer. Each field is a String with a matching getter and setter that
 * neither validates nor converts, so numeric codes, times and identifiers all pass through as
 * text.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class LeaseBean implements Serializable {
   private String id;//	退货编号	
	private String order_id;//	订单ID	
	/**
	 * Codes arrive as text, so a check for the settled state uses equals with "2", not an int
	 * comparison.
	 */
	private String action_type;//	动作类型	1未结算 2 已结算 3正常结算， 4换货结算
	/**
	 * exit and order_exit_type below use the same two codes, but they are separate fields and
	 * setting one never changes the other.
	 */
	private String exit;//	退货方式	1到公司， 2到门店
	private String action_state;//	流程状态	
	private String rent_reason;//	退货原因	
	private String rent_image;//	退货图片	
	/**
	 * One status code per record, so only a single condition from the list can be stored at a
	 * time.
	 */
	private String rent_status;//	台机状态	1完好， 2边框磨损， 3屏幕裂纹， 4屏幕磨损， 5后盖破裂， 6其它
	private String rent_name;//	外观描述	
	private String send_express;//	快递名称	
	private String send_express_no;//	快递单号	
	/**
	 * Held as plain text; no date format is parsed or enforced here, so any ordering or arithmetic
	 * on it is left to the caller.
	 */
	private String send_time;//	发货时间	
	/**
	 * The upper-case names carry into the accessors as getEMSI/setEMSI and getSN/setSN, so code
	 * using them must keep that case.
	 */
	private String EMSI;//	设备IMEI号	
	private String SN;//	设备序列号	
    private String order_exit_type;  /*1-到公司 2-到门店*/
    /**
     * lezu and store are set independently, so a record can name a pickup station and a final
     * return store that differ.
     */
    private String lezu;             /*威客领取时的服务站*/
    private String store;             /*最后一期归还时的门店*/
   /**
    * The accessor names copy the field spelling, so renaming a field means renaming its getter and
    * setter to match.
    */
   private String order_recive_address;//订单收货人地址
   private String order_recive_phone;//订单收货人电话
   private String order_consignee;//订单收货人
   private String order_partner_id;//订单租赁经销商


   public String getOrder_partner_id() {
       return order_partner_id;
   }

   public void setOrder_partner_id(String order_partner_id) {
       this.order_partner_id = order_partner_id;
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

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getLezu() {
        return lezu;
    }

    public void setLezu(String lezu) {
        this.lezu = lezu;
    }

    public String getOrder_exit_type() {
        return order_exit_type;
    }

    public void setOrder_exit_type(String order_exit_type) {
        this.order_exit_type = order_exit_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getAction_state() {
        return action_state;
    }

    public void setAction_state(String action_state) {
        this.action_state = action_state;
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

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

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
}
