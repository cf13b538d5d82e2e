package com.aldara.mall.bean.api.request;

/**
 * 新增与修改收货地址（order/addreceiptaddress、updatereceiptaddress）
 */
public class Update_addRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String id;
	private String consignee;
	private String area;
	private String tel;
	private String address_detail;
	private String is_default;

	public void setId(String id) {
		this.id = id;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
}
