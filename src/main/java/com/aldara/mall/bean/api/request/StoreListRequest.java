package com.aldara.mall.bean.api.request;

/**
 * 门店列表（store/storelist）
 */
public class StoreListRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;

	private String area_id;
	private String is_activity;
	private String store_name;
	private String store_type;
	private String partner_service_type;
	private String lat;
	private String lon;
	private String bydistance;
	private String byscore;
	private String bysale;
	private String product_id;
	private String pay_type;

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setIs_activity(String is_activity) {
		this.is_activity = is_activity;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setStore_type(String store_type) {
		this.store_type = store_type;
	}

	public void setPartner_service_type(String partner_service_type) {
		this.partner_service_type = partner_service_type;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setBydistance(String bydistance) {
		this.bydistance = bydistance;
	}

	public void setByscore(String byscore) {
		this.byscore = byscore;
	}

	public void setBysale(String bysale) {
		this.bysale = bysale;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
}
