package com.aldara.mall.bean.api.request;

/**
 * 微信返回支付状态
 */
public class WXPayCallBackRequest extends MyRequest{
	
	private int orderId;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	
	public WXPayCallBackRequest(){
		
		setServerUrl("http://api.shop.example/Wxpay/returnUrl");
		
	}
}
