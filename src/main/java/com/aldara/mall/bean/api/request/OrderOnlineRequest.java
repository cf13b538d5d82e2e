package com.aldara.mall.bean.api.request;

/**
 * 在线预约到店（store/onlinemakestore）
 */
public class OrderOnlineRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String product_id;
	private String store_code;
	private String linkman;
	private String tel;
	private String arrive_time;
	private String good_name;

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}
}
