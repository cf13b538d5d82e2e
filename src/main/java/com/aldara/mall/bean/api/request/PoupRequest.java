package com.aldara.mall.bean.api.request;

//------------弹窗------------//
public class PoupRequest extends MyRequestList{

	public PoupRequest(){
		setServerUrl("http://api.shop.example/products/proplist");
	}
}
