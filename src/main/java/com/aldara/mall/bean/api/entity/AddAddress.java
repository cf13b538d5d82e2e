/*
 * Holds the fields for a new address as plain strings. Each getter returns its field and each
 * setter replaces it with no checks, so null, empty or malformed values pass through unchanged.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class AddAddress implements Serializable{
	private String userid;
	private String accept_name;
	/**
	 * area_id is a String, so no numeric parsing or range check happens in this class.
	 */
	private String area_id;
	private String address;
	private String zip;
	private String mobile;
	public String getAccept_name() {
		return accept_name;
	}
	public String getAddress() {
		return address;
	}
	public String getArea_id() {
		return area_id;
	}
	public String getMobile() {
		return mobile;
	}
	public String getUserid() {
		return userid;
	}
	public String getZip() {
		return zip;
	}
	public void setAccept_name(String accept_name) {
		this.accept_name = accept_name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	
	
	
}
