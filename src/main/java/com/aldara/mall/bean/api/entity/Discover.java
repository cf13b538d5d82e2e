/*
 * Holds four strings, fid, urladdress, icon and value, and each accessor returns or replaces its
 * field unchanged.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class Discover implements Serializable{
	private String fid;
	/**
	 * urladdress is a plain String, so it is not parsed or checked as a URL when it is set.
	 */
	private String urladdress;
	private String icon;
	private String value;
	public String getFid() {
		return fid;
	}
	public String getIcon() {
		return icon;
	}
	public String getUrladdress() {
		return urladdress;
	}
	public String getValue() {
		return value;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setUrladdress(String urladdress) {
		this.urladdress = urladdress;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
