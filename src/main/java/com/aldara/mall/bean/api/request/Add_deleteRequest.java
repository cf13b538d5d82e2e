package com.aldara.mall.bean.api.request;

/**
 * 删除收货地址（order/delreceiptaddress）
 */
public class Add_deleteRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
