package com.aldara.mall.bean.api.request;

/**
 * 更新某笔订单支付方式
 */
public class UpdatePayWayRequest extends MyRequest{

	private int orderId;
	private int paymentid;
	
	public UpdatePayWayRequest(){
		setServerUrl("http://api.shop.example/products/uppayment");
	}

	public int getOrderId() {
		return orderId;
	}

	public int getPaymentid() {
		return paymentid;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setPaymentid(int paymentid) {
		this.paymentid = paymentid;
	}
	
	
	
}
