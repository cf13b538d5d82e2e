package com.aldara.mall.bean.api.request;

//{"money":"金额"}//
public class TopUp_OrderRequest extends MyRequest{

	String money;
	
	public TopUp_OrderRequest(){
		setServerUrl("http://api.shop.example/order/recharge_order");
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
	
	
}
