package com.aldara.mall.bean.api.request;

//--------查看预约资格-------//
public class Yuyue_chakanRequest extends MyRequest{

	public Yuyue_chakanRequest(){
		setServerUrl("http://api.shop.example/bespeak/subprop");
	}
}
