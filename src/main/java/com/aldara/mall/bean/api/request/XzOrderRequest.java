/*
 * Holds the parameters of an order request, including an array of order entries, as fields with
 * plain getters and setters. The instance initializer sets the server endpoint on every new
 * instance. Every flag is a String, so codes such as action_type "1" or "2" are text and are not
 * range-checked here.
 */
package com.aldara.mall.bean.api.request;

import com.aldara.mall.bean.api.entity.XZ_t_orderBean;

public class XzOrderRequest extends MyRequest {

	{
		// Runs on each construction after the MyRequest constructor, so this call comes after
		// anything the superclass constructor does.
		setServerUrl("https://api.rentshop.example/mobile/interface.do?");
	}
	
	/* 商户订单集合 */
    private XZ_t_orderBean[] order_pay_detail;
	/**
	 * 1表示续租、2表示下单
	 */
	private String action_type;

	/** 1表示自动续租,2表示手动续租 */
	private String renew_lease;

	/** 1表示信用金，2表示不用 */
	private String use_balance;

	/**
	 * Unlike its neighbours this flag has no documented values; whatever text is set is kept.
	 */
	private String deductible_flag;

	/**
	 * 订单id
	 */
	private String order_id;

	/** 备注 */
	private String order_remark;

	/** 是否开发票 */
	private String is_receipt;

	/** 发票抬头 */
	private String receipt_name;

	/**
	 * Returns the same array instance that was set, not a copy, so changes the caller makes to it
	 * later show through here; null means no entries were set.
	 */
	public XZ_t_orderBean[] getOrder_pay_detail() {
		return order_pay_detail;
	}

	public void setOrder_pay_detail(XZ_t_orderBean[] order_pay_detail) {
		this.order_pay_detail = order_pay_detail;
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

	public String getRenew_lease() {
		return renew_lease;
	}

	public void setRenew_lease(String renew_lease) {
		this.renew_lease = renew_lease;
	}

	public String getUse_balance() {
		return use_balance;
	}

	public void setUse_balance(String use_balance) {
		this.use_balance = use_balance;
	}

	public String getOrder_remark() {
		return order_remark;
	}

	public void setOrder_remark(String order_remark) {
		this.order_remark = order_remark;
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

	/** 收货地址 */
	private String order_recive_address;

	/** 收货人联系电话 */
	private String order_recive_phone;

	/** 收货人 */
	private String order_consignee;

	/** 支付方式 （2：表示微信支付） */
	private String order_pay_type;

	/** 渠道号 */
	private String pay_partner_id;

	/**
	 * No comment documents this field; like the others it stays null until set.
	 */
	private String pay_arrive_time;

	
	

	/**
	 * These accessors serve the delivery and payment fields declared after the first accessor
	 * block.
	 */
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

	public String getOrder_pay_type() {
		return order_pay_type;
	}

	public void setOrder_pay_type(String order_pay_type) {
		this.order_pay_type = order_pay_type;
	}

	public String getPay_partner_id() {
		return pay_partner_id;
	}

	public void setPay_partner_id(String pay_partner_id) {
		this.pay_partner_id = pay_partner_id;
	}

	public String getPay_arrive_time() {
		return pay_arrive_time;
	}

	public void setPay_arrive_time(String pay_arrive_time) {
		this.pay_arrive_time = pay_arrive_time;
	}

	/**
	 * The accessors for deductible_flag come last even though the field is declared near the top.
	 */
	public String getDeductible_flag() {
		return deductible_flag;
	}

	public void setDeductible_flag(String deductible_flag) {
		this.deductible_flag = deductible_flag;
	}

}
