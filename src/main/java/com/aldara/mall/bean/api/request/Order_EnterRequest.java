/*
 * Collects the fields of an order entry submission, including a list of per-payment detail
 * entries, for the shared endpoint set in the constructor. Callers fill the flat string fields,
 * build OrderPayDetailBean objects, put them in a list and pass that list to setOrder_pay_detail.
 * No accessor validates or converts its value, and unset fields remain null. The detail list is
 * held by reference, so later changes the caller makes to that list show up in this request.
 */
package com.aldara.mall.bean.api.request;

import java.io.Serializable;
import java.util.List;

public class Order_EnterRequest extends MyRequest {
    private String order_goods_id;
    private String order_partner_id;
    private String action_type;
    private String area_id;
    private String deductible_flag;
    private String order_recive_address;
    private String order_consignee;
    private String order_recive_phone;
    private String order_getgoods;
    private String is_receipt;
    private String receipt_name;
    private String remarks;
    private String order_lease;
    private String order_pay_type;
    private String pay_type;
    private String arrive_time;
    /**
     * Null until set. An empty list and a null list are distinct values here, and nothing in this
     * class substitutes one for the other.
     */
    private List<OrderPayDetailBean> order_pay_detail;
    /**
     * order_remark and remarks are separate fields with no link between them, so setting one
     * leaves the other unchanged.
     */
    private String order_remark;

    public Order_EnterRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getDeductible_flag() {
        return deductible_flag;
    }

    public void setDeductible_flag(String deductible_flag) {
        this.deductible_flag = deductible_flag;
    }

    public String getIs_receipt() {
        return is_receipt;
    }

    public void setIs_receipt(String is_receipt) {
        this.is_receipt = is_receipt;
    }

    public String getOrder_consignee() {
        return order_consignee;
    }

    public void setOrder_consignee(String order_consignee) {
        this.order_consignee = order_consignee;
    }

    public String getOrder_getgoods() {
        return order_getgoods;
    }

    public void setOrder_getgoods(String order_getgoods) {
        this.order_getgoods = order_getgoods;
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

    public String getOrder_partner_id() {
        return order_partner_id;
    }

    public void setOrder_partner_id(String order_partner_id) {
        this.order_partner_id = order_partner_id;
    }

    public String getOrder_pay_type() {
        return order_pay_type;
    }

    public void setOrder_pay_type(String order_pay_type) {
        this.order_pay_type = order_pay_type;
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

    public String getReceipt_name() {
        return receipt_name;
    }

    public void setReceipt_name(String receipt_name) {
        this.receipt_name = receipt_name;
    }

    public List<OrderPayDetailBean> getOrder_pay_detail() {
        return order_pay_detail;
    }

    /**
     * Stores the caller's list reference directly rather than a copy. Adding or removing entries
     * after this call changes what the request holds.
     */
    public void setOrder_pay_detail(List<OrderPayDetailBean> order_pay_detail) {
        this.order_pay_detail = order_pay_detail;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Describes one payment part of the order as three strings: a coupon value, an amount and its
     * source type. The class is static, so entries can be created without an enclosing request,
     * and it implements Serializable, so entries can be written with Java serialization.
     */
    public static class OrderPayDetailBean implements Serializable {
        private String order_coupons;
        /**
         * The amount is kept as text. No parsing or rounding happens here, so the caller decides
         * its format.
         */
        private String pay_src_money;
        private String pay_src_type;

        public String getOrder_coupons() {
            return order_coupons;
        }

        public void setOrder_coupons(String order_coupons) {
            this.order_coupons = order_coupons;
        }

        public String getPay_src_money() {
            return pay_src_money;
        }

        public void setPay_src_money(String pay_src_money) {
            this.pay_src_money = pay_src_money;
        }

        public String getPay_src_type() {
            return pay_src_type;
        }

        public void setPay_src_type(String pay_src_type) {
            this.pay_src_type = pay_src_type;
        }
    }
}
