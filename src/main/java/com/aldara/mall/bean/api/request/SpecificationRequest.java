package com.aldara.mall.bean.api.request;

import com.jalrator.lib.util.StringUtils;

//----------------检查规格----------------//
//data:{goods_id:’商品id’,spec_value:’玫红’,spec_value1:’8+128G’,isfree:’1’}
public class SpecificationRequest extends MyRequest{

	private int goods_id;
	private int isfree = 1;
	private int pay_way_id;
	private String[] spec_values = new String[4];
	private String spec_value;
	private String spec_value1;
	private String spec_value2;
	private String spec_value3;
	private int month;
	
	public SpecificationRequest(){
		setServerUrl("http://api.shop.example/products/change_price");
	}

	public int getGoods_id() {
		return goods_id;
	}

	public int getIsfree() {
		return isfree;
	}

	public int getMonth() {
		return month;
	}

	public int getPay_way_id() {
		return pay_way_id;
	}

	public String getSpec_value() {
		return spec_value;
	}

	public String getSpec_value1() {
		return spec_value1;
	}

	public String getSpec_value2() {
		return spec_value2;
	}

	public String getSpec_value3() {
		return spec_value3;
	}

	public String[] getSpec_values() {
		
		if(StringUtils.isNotEmpty(spec_value)){
			spec_values[0] = spec_value;
		}
		if(StringUtils.isNotEmpty(spec_value1)){
			spec_values[1] = spec_value1;
		}
		if(StringUtils.isNotEmpty(spec_value2)){
			spec_values[2] = spec_value2;
		}
		if(StringUtils.isNotEmpty(spec_value3)){
			spec_values[3] = spec_value3;
		}	
		
		return spec_values;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setPay_way_id(int pay_way_id) {
		this.pay_way_id = pay_way_id;
	}

	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}

	public void setSpec_value1(String spec_value1) {
		this.spec_value1 = spec_value1;
	}

	public void setSpec_value2(String spec_value2) {
		this.spec_value2 = spec_value2;
	}

	public void setSpec_value3(String spec_value3) {
		this.spec_value3 = spec_value3;
	}

	public void setSpec_values(String[] spec_values) {
		for(int i = 0 ; i < spec_values.length ; i++){
			if(i == 0){
				this.spec_value = spec_values[i];
			}else if(i == 1){
				this.spec_value1 = spec_values[i];
			}else if(i == 2){
				this.spec_value2 = spec_values[i];
			}else if(i == 3){
				this.spec_value3 = spec_values[i];
			}
			
		}
	}
	
	
	
}
