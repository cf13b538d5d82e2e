package com.aldara.mall.bean.api.request;

//--------------充值支付---------------//
//data:{orderId:’订单id’,paymentid:’3’}
public class Top_Up_PayRequest extends MyRequest{
	
	private String orderId;
	private int paymentid;
	
	public Top_Up_PayRequest(){
		setServerUrl("http://api.shop.example/order/recharge");
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPaymentid() {
		return paymentid;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPaymentid(int paymentid) {
		this.paymentid = paymentid;
	}
	
	
}
