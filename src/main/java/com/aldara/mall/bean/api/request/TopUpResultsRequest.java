package com.aldara.mall.bean.api.request;

//充值结果--------//
public class TopUpResultsRequest extends MyRequest{

	private String recharge_no;
	
	public TopUpResultsRequest(){
		setServerUrl("http://api.shop.example/order/dorecharge");
	}

	public String getRecharge_no() {
		return recharge_no;
	}

	public void setRecharge_no(String recharge_no) {
		this.recharge_no = recharge_no;
	}
	
	
}
