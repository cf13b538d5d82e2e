package com.aldara.mall.bean.api.request;

/**
 * 申请退款
 */
public class RefundRequest extends MyRequest{

	private int orderId;
	private int reasonId;
	private String reason;
	
	public RefundRequest(){
		setServerUrl("http://api.shop.example/Order/refund");
	}

	public int getOrderId() {
		return orderId;
	}

	public String getReason() {
		return reason;
	}

	public int getReasonId() {
		return reasonId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}
	
	
}
