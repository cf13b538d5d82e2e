/*
 * Pairs a userid with an addressid. Both are strings that the setters store as given and the
 * getters return unchanged.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class DefaultAddress implements Serializable{
	private String userid;
	private String addressid;
	public String getAddressid() {
		return addressid;
	}
	public String getUserid() {
		return userid;
	}
	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
}
