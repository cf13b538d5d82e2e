/*
 * Bundles the data for a rental order's shipping step: the order and its remark, the courier code,
 * tracking number and courier name, the exit type, the recipient's address, phone and name, the
 * partner outlet and the arrival time. Every field is a string stored as given, and the
 * constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

public class FranchOrderRequest extends MyRequest {
    private String order_id; //订单编号
    private String order_remark;//订单备注
    /**
     * The three send_express fields describe one shipment but are set independently, so callers
     * must keep the code, number and name consistent with each other.
     */
    private String send_express;//快递编码
    private String send_express_no;//物流单号
    private String send_express_val;//物流名称

    /**
     * Kept as raw text; this class enforces no set of allowed exit types.
     */
    private String order_exit_type;//出场方式

    /**
     * Address, phone and consignee travel as three separate strings; none is checked for
     * emptiness, so a partial address is sent as it stands.
     */
    private String order_recive_address;//收货地址
    private String order_recive_phone;//收货电话
    private String order_consignee;//收货人
    private String order_partner_id;//网点id
    /**
     * The arrival time is a string, so its format is whatever the caller supplies; nothing here
     * parses or validates a date.
     */
    private String arrive_time;//到达时间

    public FranchOrderRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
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
