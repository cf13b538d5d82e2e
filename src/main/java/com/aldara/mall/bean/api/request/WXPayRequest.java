package com.aldara.mall.bean.api.request;

/**
 * 获取微信支付加密数据
 */
public class WXPayRequest extends MyRequest{
	
	private int orderId;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public WXPayRequest(){
		
		setServerUrl("http://api.shop.example/Wxpay/getAPPSign");
		
	}
}
