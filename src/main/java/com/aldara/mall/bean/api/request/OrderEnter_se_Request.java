/*
 * Holds the fields of one order submission as plain string properties, which a caller fills
 * through the setters before the request is sent. The constructor passes the shared interface
 * endpoint to the inherited setServerUrl, and the fields carry the values specific to the order.
 * No setter validates, trims or converts its input. Each field stays null until set and keeps
 * whatever string it is given, empty strings included.
 */
package com.aldara.mall.bean.api.request;

public class OrderEnter_se_Request extends MyRequest {
    /**
     * Every field is a String, so amounts such as pay_src_money and codes such as pay_type travel
     * as text. Formatting them is left to the caller, and nothing here parses them.
     */
    private String zm_risk;
    private String pay_type;
    private String return_url;
    private String order_goods_id;
    private String order_lease;
    private String deductible_flag;
    private String area_id;
    private String order_recive_address;
    private String order_consignee;
    private String order_recive_phone;
    private String order_getgoods;
    private String is_receipt;
    private String receipt_name;
    private String action_type;
    private String order_pay_type;
    private String pay_src_type;
    private String pay_src_money;
    private String remarks;
    private String order_lease_pay_mode;
    private String source;
    private String pay_channel;
    /**
     * isHot uses camel case, unlike the underscore names around it. Its bean accessors are
     * therefore getIsHot and setIsHot.
     */
    private String isHot;

    /**
     * The endpoint is set at construction, so an instance only needs its fields filled before use.
     */
    public OrderEnter_se_Request() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getZm_risk() {
        return zm_risk;
    }

    public void setZm_risk(String zm_risk) {
        this.zm_risk = zm_risk;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(String order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

    public String getOrder_lease() {
        return order_lease;
    }

    public void setOrder_lease(String order_lease) {
        this.order_lease = order_lease;
    }

    public String getDeductible_flag() {
        return deductible_flag;
    }

    public void setDeductible_flag(String deductible_flag) {
        this.deductible_flag = deductible_flag;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getOrder_recive_address() {
        return order_recive_address;
    }

    public void setOrder_recive_address(String order_recive_address) {
        this.order_recive_address = order_recive_address;
    }

    public String getOrder_consignee() {
        return order_consignee;
    }

    public void setOrder_consignee(String order_consignee) {
        this.order_consignee = order_consignee;
    }

    public String getOrder_recive_phone() {
        return order_recive_phone;
    }

    public void setOrder_recive_phone(String order_recive_phone) {
        this.order_recive_phone = order_recive_phone;
    }

    public String getOrder_getgoods() {
        return order_getgoods;
    }

    public void setOrder_getgoods(String order_getgoods) {
        this.order_getgoods = order_getgoods;
    }

    public String getIs_receipt() {
        return is_receipt;
    }

    public void setIs_receipt(String is_receipt) {
        this.is_receipt = is_receipt;
    }

    public String getReceipt_name() {
        return receipt_name;
    }

    public void setReceipt_name(String receipt_name) {
        this.receipt_name = receipt_name;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getOrder_pay_type() {
        return order_pay_type;
    }

    public void setOrder_pay_type(String order_pay_type) {
        this.order_pay_type = order_pay_type;
    }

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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOrder_lease_pay_mode() {
        return order_lease_pay_mode;
    }

    public void setOrder_lease_pay_mode(String order_lease_pay_mode) {
        this.order_lease_pay_mode = order_lease_pay_mode;
    }

    /**
     * getSource and setSource override the inherited accessors and read and write this class's own
     * source field. Code that holds the object as a MyRequest still reaches this field through
     * dynamic dispatch.
     */
    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    /**
     * Returns null until setIsHot is called; there is no default value.
     */
    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }
}
