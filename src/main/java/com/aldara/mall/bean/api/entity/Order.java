/*
 * Holds one order as a plain mutable bean. Values go in through the setters, or by writing the
 * fields directly, and come back unchanged from the matching getters, with no checks, parsing or
 * derived values in between. No method reads another field, so fields never update each other and
 * the order of setter calls does not matter. The only exception is that a later call to the same
 * setter replaces the earlier value. Instances share no static state.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * Flat bean for one order row; every field but id is a String, so amounts, dates and status codes arrive
 * unparsed and callers must convert and handle null or blank themselves. Field names keep
 * underscores so they can match the keys of the data they are filled from by name; renaming a
 * field or its getter and setter breaks that match.
 */
public class Order implements Serializable {
	/**
	 * Because id is an int, an absent value reads as 0 and cannot be told apart from a real 0. It
	 * has a getter but no setter, so only code that writes the field directly, such as field-based
	 * reflection, can give it a value.
	 */
	private int id;
	private String order_pay_name;
	private String order_id;
	/**
	 * action_type and action_type_name are stored independently, as are order_state with
	 * order_state_name and action_state with action_state_name. Setting a code never refreshes its
	 * name, so a caller that changes one must set the other as well.
	 */
	private String action_type;
	private String action_type_name;
	private String order_state_name;
	private String emsi;
	private String image_url;
	/**
	 * create_time is text like the other time fields, so compareTo orders values lexically. That
	 * is only meaningful when both values share one fixed-width format; for example, "9" compares
	 * above "10".
	 */
	private String create_time;
	private String action_state;
	private String action_state_name;
	private String order_lease;
	private String order_goods_name;
	/**
	 * Prices and amounts are compared character by character by equals, so "10" and "10.00"
	 * differ, and Integer.parseInt("10.00") throws NumberFormatException. Parsing both with new
	 * BigDecimal works, and compareTo then returns 0 for them.
	 */
	private String order_goods_price;
	private String order_state;
	private String dedu_exp_date;
	private String order_goods_deal_price;
	/**
	 * order_rent_start, order_rent_end, order_rent_over and order_rent_begin are four separate
	 * slots. Nothing here keeps start and begin in step or checks that the end falls after the
	 * start.
	 */
	private String order_rent_start;//起租日
	private String order_rent_end;
	private String order_rent_over;
	private String sn;
	private String order_goods_id;
	private String product_id;
	/**
	 * This is only a String holding another order's id; the bean keeps no reference to a parent
	 * Order object, and null leaves the order with no parent value.
	 */
	private String  parent_order_id;//父订单id
	private String action_oper_status;//订单操作状态
	private String order_pay; // 支付时使用
	/**
	 * order_pay_money and order_pay_real_money are separate fields with no rule between them here,
	 * and neither is computed from order_goods_price or order_goods_deal_price.
	 */
	private String order_pay_money; // 支付金额
	private String order_pay_time;
	private String order_pay_type; // 支付方式
	private String order_getgoods_desc; //收货信息
	private String order_getgoods;
	/**
	 * Flags such as judge_flag, payed and is_waitsale are text. Boolean.parseBoolean returns true
	 * only for "true" in any letter case, so any other encoding must be compared as a string, with
	 * a literal's equals used to avoid a NullPointerException on null.
	 */
	private String judge_flag;
	private String order_action_id;
	private String arrive_time;// 到货时间
	private String order_pay_status;
	private String payed;
	private String order_rent_begin;
	private String pay_type;//付款方式
	private String order_pay_real_money;//支付金额
	/**
	 * now_time is a stored value, not a clock reading; it keeps whatever text was last set and
	 * does not advance.
	 */
	private String now_time;
	private String order_lease_pay_mode;
	private String is_waitsale;
	/**
	 * The bean does no instalment arithmetic: credit_month_money and next_credit_date each hold
	 * whatever was last set, and neither is derived from the other.
	 */
	private String credit_month_money;//分期付款
	private String next_credit_date;//下次付款时间
	
	public int getId() {
		return id;
	}
	/**
	 * Getters hand back the stored String reference. Since String is immutable, callers cannot
	 * change the bean through it and must go through the setter.
	 */
	public String getIs_waitsale() {
		return is_waitsale;
	}
	/**
	 * Each setter stores its argument as given, with no validation or trimming. Passing null
	 * clears the field, and a blank string stays blank rather than becoming null.
	 */
	public void setIs_waitsale(String is_waitsale) {
		this.is_waitsale = is_waitsale;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getOrder_getgoods_desc() {
		return order_getgoods_desc;
	}
	public void setOrder_getgoods_desc(String order_getgoods_desc) {
		this.order_getgoods_desc = order_getgoods_desc;
	}
	public String getCredit_month_money() {
		return credit_month_money;
	}
	public void setCredit_month_money(String credit_month_money) {
		this.credit_month_money = credit_month_money;
	}
	public String getPayed() {
		return payed;
	}
	public void setPayed(String payed) {
		this.payed = payed;
	}
	public String getOrder_lease_pay_mode() {
		return order_lease_pay_mode;
	}
	public void setOrder_lease_pay_mode(String order_lease_pay_mode) {
		this.order_lease_pay_mode = order_lease_pay_mode;
	}
	public String getNext_credit_date() {
		return next_credit_date;
	}
	public void setNext_credit_date(String next_credit_date) {
		this.next_credit_date = next_credit_date;
	}
	public String getArrive_time() {
		return arrive_time;
	}
	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}
	public String getAction_oper_status() {
		return action_oper_status;
	}
	public void setAction_oper_status(String action_oper_status) {
		this.action_oper_status = action_oper_status;
	}
	public String getAction_state() {
		return action_state;
	}
	public void setAction_state(String action_state) {
		this.action_state = action_state;
	}
	public String getEmsi() {
		return emsi;
	}
	public void setEmsi(String emsi) {
		this.emsi = emsi;
	}
	public String getAction_type_name() {
		return action_type_name;
	}
	public void setAction_type_name(String action_type_name) {
		this.action_type_name = action_type_name;
	}
	public String getOrder_state() {
		return order_state;
	}
	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}
	public String getOrder_pay_status() {
		return order_pay_status;
	}
	public void setOrder_pay_status(String order_pay_status) {
		this.order_pay_status = order_pay_status;
	}
	public String getOrder_goods_deal_price() {
		return order_goods_deal_price;
	}
	public void setOrder_goods_deal_price(String order_goods_deal_price) {
		this.order_goods_deal_price = order_goods_deal_price;
	}
	public String getOrder_pay_time() {
		return order_pay_time;
	}
	public void setOrder_pay_time(String order_pay_time) {
		this.order_pay_time = order_pay_time;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_goods_name() {
		return order_goods_name;
	}
	public void setOrder_goods_name(String order_goods_name) {
		this.order_goods_name = order_goods_name;
	}
	public String getNow_time() {
		return now_time;
	}
	public void setNow_time(String now_time) {
		this.now_time = now_time;
	}
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public String getOrder_rent_end() {
		return order_rent_end;
	}
	public void setOrder_rent_end(String order_rent_end) {
		this.order_rent_end = order_rent_end;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getOrder_goods_id() {
		return order_goods_id;
	}
	public void setOrder_goods_id(String order_goods_id) {
		this.order_goods_id = order_goods_id;
	}
	public String getOrder_getgoods() {
		return order_getgoods;
	}
	public void setOrder_getgoods(String order_getgoods) {
		this.order_getgoods = order_getgoods;
	}
	public String getJudge_flag() {
		return judge_flag;
	}
	public void setJudge_flag(String judge_flag) {
		this.judge_flag = judge_flag;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getOrder_state_name() {
		return order_state_name;
	}
	public void setOrder_state_name(String order_state_name) {
		this.order_state_name = order_state_name;
	}
	public String getParent_order_id() {
		return parent_order_id;
	}
	public void setParent_order_id(String parent_order_id) {
		this.parent_order_id = parent_order_id;
	}
	public String getOrder_goods_price() {
		return order_goods_price;
	}
	public void setOrder_goods_price(String order_goods_price) {
		this.order_goods_price = order_goods_price;
	}
	public String getOrder_pay_name() {
		return order_pay_name;
	}
	public void setOrder_pay_name(String order_pay_name) {
		this.order_pay_name = order_pay_name;
	}
	public String getOrder_pay_type() {
		return order_pay_type;
	}
	public void setOrder_pay_type(String order_pay_type) {
		this.order_pay_type = order_pay_type;
	}
	public String getOrder_rent_begin() {
		return order_rent_begin;
	}
	public void setOrder_rent_begin(String order_rent_begin) {
		this.order_rent_begin = order_rent_begin;
	}
	public String getOrder_pay() {
		return order_pay;
	}
	public void setOrder_pay(String order_pay) {
		this.order_pay = order_pay;
	}
	public String getOrder_action_id() {
		return order_action_id;
	}
	public void setOrder_action_id(String order_action_id) {
		this.order_action_id = order_action_id;
	}
	public String getOrder_pay_real_money() {
		return order_pay_real_money;
	}
	public void setOrder_pay_real_money(String order_pay_real_money) {
		this.order_pay_real_money = order_pay_real_money;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getOrder_pay_money() {
		return order_pay_money;
	}
	public void setOrder_pay_money(String order_pay_money) {
		this.order_pay_money = order_pay_money;
	}
	public String getAction_state_name() {
		return action_state_name;
	}
	public void setAction_state_name(String action_state_name) {
		this.action_state_name = action_state_name;
	}
	public String getOrder_lease() {
		return order_lease;
	}
	public void setOrder_lease(String order_lease) {
		this.order_lease = order_lease;
	}
	/**
	 * product_id and order_goods_id are separate strings, and the bean never checks that they
	 * agree.
	 */
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getDedu_exp_date() {
		return dedu_exp_date;
	}
	public void setDedu_exp_date(String dedu_exp_date) {
		this.dedu_exp_date = dedu_exp_date;
	}
	public String getOrder_rent_start() {
		return order_rent_start;
	}
	public void setOrder_rent_start(String order_rent_start) {
		this.order_rent_start = order_rent_start;
	}
	public String getOrder_rent_over() {
		return order_rent_over;
	}
	public void setOrder_rent_over(String order_rent_over) {
		this.order_rent_over = order_rent_over;
	}


	
    
}
