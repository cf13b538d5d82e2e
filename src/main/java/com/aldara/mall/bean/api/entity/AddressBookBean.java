/*
 * Carries two strings, txl and gujia; the setters store whatever they are given and the getters
 * return it unchanged.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class AddressBookBean implements Serializable{
	private String txl;
	private String gujia;
	public String getGujia() {
		return gujia;
	}
	public String getTxl() {
		return txl;
	}
	public void setGujia(String gujia) {
		this.gujia = gujia;
	}
	public void setTxl(String txl) {
		this.txl = txl;
	}
}
