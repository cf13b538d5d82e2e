/*
 * List request scoped to one order ID and built on MyRequestList; the constructor sets the
 * interface URL.
 */
package com.aldara.mall.bean.api.request;

public class MyPhoneRequest extends MyRequestList {
	private String order_id;
    public MyPhoneRequest()
    {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
