package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * Wrapper around a single order detail. It can be serialized only because the nested bean below is
 * Serializable too, so that type must stay Serializable.
 */
public class OrderDetails implements Serializable{

	/**
	 * Null until setOrderDetail is called. Callers must check it before reading any field.
	 */
	private OrderDetailBean orderDetail;

	public OrderDetailBean getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(OrderDetailBean orderDetail) {
		this.orderDetail = orderDetail;
	}

	/**
	 * Flat holder for one order's detail values. Every field is a String, including amounts,
	 * times, phone numbers and state codes. This class does no parsing, conversion or validation,
	 * so callers must turn amounts into numbers and times into dates themselves. Any field that
	 * was never set reads back as null.
	 */
	public static class OrderDetailBean implements Serializable {

		/**
		 * Field names keep their underscore spelling, including order_recive_address and
		 * order_getgoods. Renaming a field changes the getter and setter names that other code
		 * uses.
		 */
		private String order_consignee;
		/**
		 * Money fields such as balance, bankcard, cash, discount and total stay as received.
		 * Nothing here checks that they add up or are non-negative.
		 */
		private String balance_amount;
		private String order_goods_name;
		private String product_image_url;
		private String action_type;
		private String order_money_pay_type;
		/**
		 * The lease and rent begin and end times are separate fields. No ordering between begin
		 * and end is enforced here.
		 */
		private String lease_begin_time;
		private String bankcard_amount;
		private String order_getgoods;
		private String judge_flag;
		private String send_express_no;
		private String total_amount;
		private String partner_id;
		private String sn;
		private String order_recive_address;
		private String order_lease_pay_mode;
		/**
		 * Some values come in pairs: a code such as order_state and a display name such as
		 * order_state_name. Each half is set on its own, so the two can disagree.
		 */
		private String order_state_name;
		private String partner_child_code;
		private String cash_amount;
		private String order_recive_phone;
		private String order_deductible_price;
		private String rent_amount;
		private String order_getgoods_name;
		private String discount_amount;
		private String order_pay_type;
		/**
		 * Unlike the other fields, currentTime and serviceName are camelCase. Their accessors
		 * follow that spelling.
		 */
		private String currentTime;
		private String arrive_time;
		private String receipt_name;
		private String address;
		private String order_lease_pay_mode_name;
		private String create_time;
		private String credit_month_money;
		private String order_pay_money;
		private String order_month_money;
		private String partner_name;
		private String action_state_name;
		private String order_goods_id;
		private String order_rent_begin;
		private String payed;
		private String send_lease;
		private String order_rent_end;
		private String imei;
		private String order_pay_status;

		private String action_state;
		private String lease_end_time;
		private String action_type_name;
		private String action_oper_status;
		private String order_state;
		private String service_phone;
		private String order_remark;
		private String order_id;
		private String serviceName;


		/**
		 * Every accessor in this class is a plain get or set with no side effect. Each setter
		 * stores the reference it is given, null included.
		 */
		public String getOrder_rent_begin() {
			return order_rent_begin;
		}

		public void setOrder_rent_begin(String order_rent_begin) {
			this.order_rent_begin = order_rent_begin;
		}

		public String getPayed() {
			return payed;
		}

		public void setPayed(String payed) {
			this.payed = payed;
		}

		public String getSend_lease() {
			return send_lease;
		}

		public void setSend_lease(String send_lease) {
			this.send_lease = send_lease;
		}

		public String getOrder_rent_end() {
			return order_rent_end;
		}

		public void setOrder_rent_end(String order_rent_end) {
			this.order_rent_end = order_rent_end;
		}
		public String getImei() {
			return imei;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public String getOrder_pay_status() {
			return order_pay_status;
		}

		public void setOrder_pay_status(String order_pay_status) {
			this.order_pay_status = order_pay_status;
		}

		public String getAction_state() {
			return action_state;
		}

		public void setAction_state(String action_state) {
			this.action_state = action_state;
		}

		public String getLease_end_time() {
			return lease_end_time;
		}

		public void setLease_end_time(String lease_end_time) {
			this.lease_end_time = lease_end_time;
		}

		public String getAction_type_name() {
			return action_type_name;
		}

		public void setAction_type_name(String action_type_name) {
			this.action_type_name = action_type_name;
		}

		public String getAction_oper_status() {
			return action_oper_status;
		}

		public void setAction_oper_status(String action_oper_status) {
			this.action_oper_status = action_oper_status;
		}

		public String getOrder_state() {
			return order_state;
		}

		public void setOrder_state(String order_state) {
			this.order_state = order_state;
		}

		public String getService_phone() {
			return service_phone;
		}

		public void setService_phone(String service_phone) {
			this.service_phone = service_phone;
		}

		public String getOrder_remark() {
			return order_remark;
		}

		public void setOrder_remark(String order_remark) {
			this.order_remark = order_remark;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getServiceName() {
			return serviceName;
		}

		public void setServiceName(String serviceName) {
			this.serviceName = serviceName;
		}



		public String getOrder_consignee() {
			return order_consignee;
		}

		public void setOrder_consignee(String order_consignee) {
			this.order_consignee = order_consignee;
		}

		public String getBalance_amount() {
			return balance_amount;
		}

		public void setBalance_amount(String balance_amount) {
			this.balance_amount = balance_amount;
		}

		public String getOrder_goods_name() {
			return order_goods_name;
		}

		public void setOrder_goods_name(String order_goods_name) {
			this.order_goods_name = order_goods_name;
		}

		public String getProduct_image_url() {
			return product_image_url;
		}

		public void setProduct_image_url(String product_image_url) {
			this.product_image_url = product_image_url;
		}

		public String getAction_type() {
			return action_type;
		}

		public void setAction_type(String action_type) {
			this.action_type = action_type;
		}

		public String getOrder_money_pay_type() {
			return order_money_pay_type;
		}

		public void setOrder_money_pay_type(String order_money_pay_type) {
			this.order_money_pay_type = order_money_pay_type;
		}

		public String getLease_begin_time() {
			return lease_begin_time;
		}

		public void setLease_begin_time(String lease_begin_time) {
			this.lease_begin_time = lease_begin_time;
		}

		public String getBankcard_amount() {
			return bankcard_amount;
		}

		public void setBankcard_amount(String bankcard_amount) {
			this.bankcard_amount = bankcard_amount;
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

		public String getSend_express_no() {
			return send_express_no;
		}

		public void setSend_express_no(String send_express_no) {
			this.send_express_no = send_express_no;
		}

		public String getTotal_amount() {
			return total_amount;
		}

		public void setTotal_amount(String total_amount) {
			this.total_amount = total_amount;
		}

		public String getPartner_id() {
			return partner_id;
		}

		public void setPartner_id(String partner_id) {
			this.partner_id = partner_id;
		}

		public String getSn() {
			return sn;
		}

		public void setSn(String sn) {
			this.sn = sn;
		}

		public String getOrder_recive_address() {
			return order_recive_address;
		}

		public void setOrder_recive_address(String order_recive_address) {
			this.order_recive_address = order_recive_address;
		}

		public String getOrder_lease_pay_mode() {
			return order_lease_pay_mode;
		}

		public void setOrder_lease_pay_mode(String order_lease_pay_mode) {
			this.order_lease_pay_mode = order_lease_pay_mode;
		}

		public String getOrder_state_name() {
			return order_state_name;
		}

		public void setOrder_state_name(String order_state_name) {
			this.order_state_name = order_state_name;
		}

		public String getPartner_child_code() {
			return partner_child_code;
		}

		public void setPartner_child_code(String partner_child_code) {
			this.partner_child_code = partner_child_code;
		}

		public String getCash_amount() {
			return cash_amount;
		}

		public void setCash_amount(String cash_amount) {
			this.cash_amount = cash_amount;
		}

		public String getOrder_recive_phone() {
			return order_recive_phone;
		}

		public void setOrder_recive_phone(String order_recive_phone) {
			this.order_recive_phone = order_recive_phone;
		}

		public String getOrder_deductible_price() {
			return order_deductible_price;
		}

		public void setOrder_deductible_price(String order_deductible_price) {
			this.order_deductible_price = order_deductible_price;
		}

		public String getRent_amount() {
			return rent_amount;
		}

		public void setRent_amount(String rent_amount) {
			this.rent_amount = rent_amount;
		}

		public String getOrder_getgoods_name() {
			return order_getgoods_name;
		}

		public void setOrder_getgoods_name(String order_getgoods_name) {
			this.order_getgoods_name = order_getgoods_name;
		}

		public String getDiscount_amount() {
			return discount_amount;
		}

		public void setDiscount_amount(String discount_amount) {
			this.discount_amount = discount_amount;
		}

		public String getOrder_pay_type() {
			return order_pay_type;
		}

		public void setOrder_pay_type(String order_pay_type) {
			this.order_pay_type = order_pay_type;
		}

		public String getCurrentTime() {
			return currentTime;
		}

		public void setCurrentTime(String currentTime) {
			this.currentTime = currentTime;
		}

		public String getArrive_time() {
			return arrive_time;
		}

		public void setArrive_time(String arrive_time) {
			this.arrive_time = arrive_time;
		}

		public String getReceipt_name() {
			return receipt_name;
		}

		public void setReceipt_name(String receipt_name) {
			this.receipt_name = receipt_name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getOrder_lease_pay_mode_name() {
			return order_lease_pay_mode_name;
		}

		public void setOrder_lease_pay_mode_name(String order_lease_pay_mode_name) {
			this.order_lease_pay_mode_name = order_lease_pay_mode_name;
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

		public String getOrder_month_money() {
			return order_month_money;
		}

		public void setOrder_month_money(String order_month_money) {
			this.order_month_money = order_month_money;
		}

		public String getPartner_name() {
			return partner_name;
		}

		public void setPartner_name(String partner_name) {
			this.partner_name = partner_name;
		}

		public String getAction_state_name() {
			return action_state_name;
		}

		public void setAction_state_name(String action_state_name) {
			this.action_state_name = action_state_name;
		}

		public String getOrder_goods_id() {
			return order_goods_id;
		}

		public void setOrder_goods_id(String order_goods_id) {
			this.order_goods_id = order_goods_id;
		}

		/**
		 * Its accessors sit at the end, away from where the field is declared.
		 */
		public String getCredit_month_money() {
			return credit_month_money;
		}

		public void setCredit_month_money(String credit_month_money) {
			this.credit_month_money = credit_month_money;
		}
	}
}
