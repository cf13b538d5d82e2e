/*
 * Bundles feedback text, a contact string and an access token into one serializable object. The
 * setters store each value unchanged and the getters return it.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class FeedBack implements Serializable{
	private String desc;
	private String contact;
	private String accessToken;
	public String getAccessToken() {
		return accessToken;
	}
	public String getContact() {
		return contact;
	}
	public String getDesc() {
		return desc;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
}
