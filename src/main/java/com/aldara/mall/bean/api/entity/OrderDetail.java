/*
 * Models an order-detail reply that can come in two shapes: a nested OrderDetailBean under
 * orderDetail, or the order's fields placed at the top level of OrderDetail itself. Anything the
 * source leaves out keeps its default: null for Strings and for the nested bean, 0 for ints.
 * Callers therefore pick the shape by testing getOrderDetail() for null or by checking the flat
 * fields for content. The flat fields have getters but no setters, so only code that writes fields
 * directly can fill them. OrderDetailBean is a plain mutable holder whose getters return exactly
 * what its setters stored.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * Serializable requires every field's type to be serializable as well. That holds here because the
 * fields are String, int or OrderDetailBean, which implements Serializable and holds only Strings.
 */
public class OrderDetail implements Serializable {
    /**
     * This holds the wrapped shape. It stays null when the source had no wrapper, so check it
     * before calling getters on it.
     */
    private OrderDetailBean orderDetail;
	/**
	 * Returns the live nested object, not a copy, so setters called on the result change what this
	 * OrderDetail holds.
	 */
	public OrderDetailBean getOrderDetail() {
		return orderDetail;
	}
	/**
	 * This is the only setter on the outer class. Replacing the bean leaves the flat fields
	 * untouched, so both shapes can be filled at once and callers must decide which one to use.
	 */
	public void setOrderDetail(OrderDetailBean orderDetail) {
		this.orderDetail = orderDetail;
	}

	/**
	 * Gen-B replies (OrderDetailsActivity) carry the order flat, without the orderDetail wrapper.
	 */
	private String accept_name;
	/**
	 * These flat fields run parallel to the nested bean's order_consignee, order_recive_phone and
	 * address, and nothing copies values between the two.
	 */
	private String mobile;
	private String address;
	private String order_no;
	private String goodsname;
	/**
	 * payable_amount, rent_pay and sum_amount are text, so summing or comparing them needs
	 * parsing. BigDecimal keeps decimals exact, where double would turn 0.1 + 0.2 into
	 * 0.30000000000000004.
	 */
	private String payable_amount;
	/**
	 * This shares its name with OrderDetailBean.create_time but is a different field.
	 * getCreate_time() here reads only the flat value, so a wrapped reply gives null from it and
	 * needs getOrderDetail().getCreate_time() instead.
	 */
	private String create_time;
	/**
	 * months is a String, so Integer.parseInt(months) throws NumberFormatException for null, blank
	 * or "12.0"; test the value before parsing.
	 */
	private String months;
	private String rent_pay;
	private String prop;
	private String sum_amount;
	private String img;
	/**
	 * goodsarray is held as one String, not a list, so any items inside it must be parsed out by
	 * the caller.
	 */
	private String goodsarray;
	private String postscript;
	private String delegateUrl;
	private String type;
	/**
	 * From here on the flat fields are ints, so a key missing from the source and a real value of
	 * 0 both read as 0, and a status field cannot signal unknown apart from 0.
	 */
	private int id;
	private int pay_status;
	private int status;
	private int distribution_status;
	private int refundStatus;
	private int comment_status;
	/**
	 * rentId and refundId are ints, so ids beyond Integer.MAX_VALUE (2147483647) cannot be held.
	 * With no setter, they get values only through direct field writes.
	 */
	private int rentId;
	private int rentStatus;
	private int refundId;
	/**
	 * The flat fields have getters only. An OrderDetail built with new and filled through
	 * setOrderDetail keeps every one of these getters at null or 0.
	 */
	public String getAccept_name() {
		return accept_name;
	}
	public String getMobile() {
		return mobile;
	}
	public String getAddress() {
		return address;
	}
	public String getOrder_no() {
		return order_no;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getPayable_amount() {
		return payable_amount;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getMonths() {
		return months;
	}
	public String getRent_pay() {
		return rent_pay;
	}
	public String getProp() {
		return prop;
	}
	public String getSum_amount() {
		return sum_amount;
	}
	public String getImg() {
		return img;
	}
	public String getGoodsarray() {
		return goodsarray;
	}
	public String getPostscript() {
		return postscript;
	}
	public String getDelegateUrl() {
		return delegateUrl;
	}
	public String getType() {
		return type;
	}
	public int getId() {
		return id;
	}
	public int getPay_status() {
		return pay_status;
	}
	/**
	 * status, pay_status, distribution_status, comment_status, refundStatus and rentStatus are
	 * read independently, and the class enforces no combination among them.
	 */
	public int getStatus() {
		return status;
	}
	public int getDistribution_status() {
		return distribution_status;
	}
	public int getRefundStatus() {
		return refundStatus;
	}
	public int getComment_status() {
		return comment_status;
	}
	public int getRentId() {
		return rentId;
	}
	public int getRentStatus() {
		return rentStatus;
	}
	public int getRefundId() {
		return refundId;
	}

	/**
	 * Being static, this class holds no hidden reference to an enclosing OrderDetail. It can be
	 * built without one and serializes on its own without pulling an outer instance along.
	 */
	public static class OrderDetailBean implements Serializable{
		/**
		 * Many names here match the flat Order bean (order_id, order_state, action_type, sn and
		 * others), yet the two classes share no type, so moving values between them means copying
		 * each field by hand.
		 */
		private String order_goods_name;
		private String order_id;
		private String create_time;
		private String order_state;
		private String order_lease;
		private String order_remark;
		private String order_consignee;
		/**
		 * Money fields such as first_money, rent_amount, discount_amount, balance_amount,
		 * cash_amount and bankcard_amount are separate strings. No method checks that they add up,
		 * and equals treats "5" and "5.0" as different.
		 */
		private String first_money;
		/**
		 * lease_begin_time with lease_end_time and order_rent_begin with order_rent_end are two
		 * independent pairs; setting one pair never changes the other.
		 */
		private String lease_begin_time;
		private String lease_end_time;
		private String order_getgoods;
		private String order_getgoods_desc;
		private String order_recive_address;
		private String order_lease_pay_mode;
		private String order_pay_status;
		/**
		 * Code fields pair with name fields that are set separately: order_state with
		 * order_state_name, action_type with action_type_name, action_state with
		 * action_state_name, and order_lease_pay_mode with order_lease_pay_mode_name.
		 */
		private String action_type;
		private String rent_amount;
		private String action_oper_status;
		private String action_state;
		private String is_waitsale;
		private String order_recive_phone;
		private String order_month_money;
		private String order_deductible_price;
		private String discount_amount;
		private String balance_amount;
		private String order_pay_real_money;
		private String payed;
		private String toSalePayState;
		private String parts_money;
		private String thaw_money;
		private String receipt_name;
		private String source;
		private String pay_type;
		private String order_deposit;
		private String eductibleUrl;
		/**
		 * Flag fields like deductible_flag, isHasCoup, isHasParts and payed are Strings, so they
		 * can be null as well as set. Comparing with a literal's equals, as in "x".equals(field),
		 * avoids a NullPointerException.
		 */
		private String deductible_flag;
		private String partsName;
		private String discountName;
		/**
		 * Camel-case names such as isHasCoup, speName and toSalePayState sit beside snake_case
		 * ones. Each accessor copies its field's spelling exactly, so any name-based mapping must
		 * use that same spelling.
		 */
		private String isHasCoup;//优惠券
		private String speName;
		private String speColor;
		private String speCapacity;
		private String isHasParts;
		private String total_amount;
		private String product_image_url;
		private String send_express_no;//物流单号
		private String order_money;
		private String send_lease;
		private String order_money_pay_type;
		private String bankcard_amount;
		private String judge_flag;
		private String partner_id;
		private String sn;
		private String order_state_name;
		private String partner_child_code;
		private String cash_amount;
		private String order_getgoods_name;
		private String order_pay_type;
		/**
		 * currentTime holds whatever value was stored, not the clock, and it does not advance
		 * after being set.
		 */
		private String currentTime;
		private String arrive_time;
		private String address;
		private String order_lease_pay_mode_name;
		private String credit_month_money;
		private String order_pay_money;
		private String partner_name;
		private String action_state_name;
		private String order_goods_id;
		private String order_rent_begin;
		private String order_rent_end;
		private String imei;
		private String action_type_name;
		private String service_phone;
		private String serviceName;
		/**
		 * Each getter returns its field as stored, null until set, and each setter overwrites it
		 * without validation; the accessors do not follow the field order.
		 */
		public String getOrder_money() {
			return order_money;
		}
		public void setOrder_money(String order_money) {
			this.order_money = order_money;
		}
		public String getSend_lease() {
			return send_lease;
		}
		public void setSend_lease(String send_lease) {
			this.send_lease = send_lease;
		}
		public String getAction_state() {
			return action_state;
		}
		public void setAction_state(String action_state) {
			this.action_state = action_state;
		}
		public String getAction_oper_status() {
			return action_oper_status;
		}
		public void setAction_oper_status(String action_oper_status) {
			this.action_oper_status = action_oper_status;
		}
		public String getLease_begin_time() {
			return lease_begin_time;
		}
		public void setLease_begin_time(String lease_begin_time) {
			this.lease_begin_time = lease_begin_time;
		}
		public String getIs_waitsale() {
			return is_waitsale;
		}
		public void setIs_waitsale(String is_waitsale) {
			this.is_waitsale = is_waitsale;
		}
		public String getLease_end_time() {
			return lease_end_time;
		}
		public void setLease_end_time(String lease_end_time) {
			this.lease_end_time = lease_end_time;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getOrder_id() {
			return order_id;
		}
		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}
		public String getOrder_state() {
			return order_state;
		}
		public void setOrder_state(String order_state) {
			this.order_state = order_state;
		}
		public String getOrder_lease() {
			return order_lease;
		}
		public void setOrder_lease(String order_lease) {
			this.order_lease = order_lease;
		}
		public String getOrder_remark() {
			return order_remark;
		}
		public void setOrder_remark(String order_remark) {
			this.order_remark = order_remark;
		}
		public String getOrder_consignee() {
			return order_consignee;
		}
		public void setOrder_consignee(String order_consignee) {
			this.order_consignee = order_consignee;
		}
		public String getOrder_goods_name() {
			return order_goods_name;
		}
		public void setOrder_goods_name(String order_goods_name) {
			this.order_goods_name = order_goods_name;
		}
		public String getOrder_getgoods() {
			return order_getgoods;
		}
		public void setOrder_getgoods(String order_getgoods) {
			this.order_getgoods = order_getgoods;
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
		public String getOrder_pay_status() {
			return order_pay_status;
		}
		public void setOrder_pay_status(String order_pay_status) {
			this.order_pay_status = order_pay_status;
		}
		public String getAction_type() {
			return action_type;
		}
		public void setAction_type(String action_type) {
			this.action_type = action_type;
		}
		public String getTotal_amount() {
			return total_amount;
		}
		public void setTotal_amount(String total_amount) {
			this.total_amount = total_amount;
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
		public String getOrder_month_money() {
			return order_month_money;
		}
		public void setOrder_month_money(String order_month_money) {
			this.order_month_money = order_month_money;
		}
		public String getRent_amount() {
			return rent_amount;
		}
		public void setRent_amount(String rent_amount) {
			this.rent_amount = rent_amount;
		}
		public String getDiscount_amount() {
			return discount_amount;
		}
		public void setDiscount_amount(String discount_amount) {
			this.discount_amount = discount_amount;
		}
		public String getBalance_amount() {
			return balance_amount;
		}
		public void setBalance_amount(String balance_amount) {
			this.balance_amount = balance_amount;
		}
		/**
		 * order_pay_real_money and order_pay_money are set independently; nothing here derives one
		 * from the other or from total_amount.
		 */
		public String getOrder_pay_real_money() {
			return order_pay_real_money;
		}
		public void setOrder_pay_real_money(String order_pay_real_money) {
			this.order_pay_real_money = order_pay_real_money;
		}
		public String getProduct_image_url() {
			return product_image_url;
		}
		public void setProduct_image_url(String product_image_url) {
			this.product_image_url = product_image_url;
		}
		public String getSend_express_no() {
			return send_express_no;
		}
		public void setSend_express_no(String send_express_no) {
			this.send_express_no = send_express_no;
		}
		public String getReceipt_name() {
			return receipt_name;
		}
		public void setReceipt_name(String receipt_name) {
			this.receipt_name = receipt_name;
		}
		public String getPayed() {
			return payed;
		}
		public void setPayed(String payed) {
			this.payed = payed;
		}
		public String getPay_type() {
			return pay_type;
		}
		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}
		public String getParts_money() {
			return parts_money;
		}
		public void setParts_money(String parts_money) {
			this.parts_money = parts_money;
		}
		public String getOrder_deposit() {
			return order_deposit;
		}
		public void setOrder_deposit(String order_deposit) {
			this.order_deposit = order_deposit;
		}
		public String getThaw_money() {
			return thaw_money;
		}
		public void setThaw_money(String thaw_money) {
			this.thaw_money = thaw_money;
		}
		public String getFirst_money() {
			return first_money;
		}
		public void setFirst_money(String first_money) {
			this.first_money = first_money;
		}
		public String getSpeColor() {
			return speColor;
		}
		public void setSpeColor(String speColor) {
			this.speColor = speColor;
		}
		public String getSpeCapacity() {
			return speCapacity;
		}
		public void setSpeCapacity(String speCapacity) {
			this.speCapacity = speCapacity;
		}
		public String getIsHasParts() {
			return isHasParts;
		}
		public void setIsHasParts(String isHasParts) {
			this.isHasParts = isHasParts;
		}
		public String getIsHasCoup() {
			return isHasCoup;
		}
		public void setIsHasCoup(String isHasCoup) {
			this.isHasCoup = isHasCoup;
		}
		public String getDeductible_flag() {
			return deductible_flag;
		}
		public void setDeductible_flag(String deductible_flag) {
			this.deductible_flag = deductible_flag;
		}
		public String getPartsName() {
			return partsName;
		}
		public void setPartsName(String partsName) {
			this.partsName = partsName;
		}
		public String getDiscountName() {
			return discountName;
		}
		public void setDiscountName(String discountName) {
			this.discountName = discountName;
		}
		public String getEductibleUrl() {
			return eductibleUrl;
		}
		public void setEductibleUrl(String eductibleUrl) {
			this.eductibleUrl = eductibleUrl;
		}
		public String getSpeName() {
			return speName;
		}
		public void setSpeName(String speName) {
			this.speName = speName;
		}
		public String getOrder_getgoods_desc() {
			return order_getgoods_desc;
		}
		public void setOrder_getgoods_desc(String order_getgoods_desc) {
			this.order_getgoods_desc = order_getgoods_desc;
		}
		public String getToSalePayState() {
			return toSalePayState;
		}
		public void setToSalePayState(String toSalePayState) {
			this.toSalePayState = toSalePayState;
		}
		public String getSource() {
			return source;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public String getOrder_money_pay_type() {
			return order_money_pay_type;
		}
		public void setOrder_money_pay_type(String order_money_pay_type) {
			this.order_money_pay_type = order_money_pay_type;
		}
		public String getBankcard_amount() {
			return bankcard_amount;
		}
		public void setBankcard_amount(String bankcard_amount) {
			this.bankcard_amount = bankcard_amount;
		}
		public String getJudge_flag() {
			return judge_flag;
		}
		public void setJudge_flag(String judge_flag) {
			this.judge_flag = judge_flag;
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
		public String getOrder_getgoods_name() {
			return order_getgoods_name;
		}
		public void setOrder_getgoods_name(String order_getgoods_name) {
			this.order_getgoods_name = order_getgoods_name;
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
		public String getCredit_month_money() {
			return credit_month_money;
		}
		public void setCredit_month_money(String credit_month_money) {
			this.credit_month_money = credit_month_money;
		}
		public String getOrder_pay_money() {
			return order_pay_money;
		}
		public void setOrder_pay_money(String order_pay_money) {
			this.order_pay_money = order_pay_money;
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
		public String getOrder_rent_begin() {
			return order_rent_begin;
		}
		public void setOrder_rent_begin(String order_rent_begin) {
			this.order_rent_begin = order_rent_begin;
		}
		public String getOrder_rent_end() {
			return order_rent_end;
		}
		public void setOrder_rent_end(String order_rent_end) {
			this.order_rent_end = order_rent_end;
		}
		/**
		 * imei and sn are stored as given, with no length or format check, and a blank value stays
		 * distinct from null.
		 */
		public String getImei() {
			return imei;
		}
		public void setImei(String imei) {
			this.imei = imei;
		}
		public String getAction_type_name() {
			return action_type_name;
		}
		public void setAction_type_name(String action_type_name) {
			this.action_type_name = action_type_name;
		}
		/**
		 * service_phone and serviceName travel with the bean through serialization like every
		 * other field, and they stay null when the source omitted them.
		 */
		public String getService_phone() {
			return service_phone;
		}
		public void setService_phone(String service_phone) {
			this.service_phone = service_phone;
		}
		public String getServiceName() {
			return serviceName;
		}
		public void setServiceName(String serviceName) {
			this.serviceName = serviceName;
		}
		
	}
}
