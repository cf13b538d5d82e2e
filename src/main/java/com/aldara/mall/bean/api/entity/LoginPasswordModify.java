/*
 * Bundles an access token with the old and new password strings for a password change. The class
 * holds them as given and does not compare the two passwords or check their strength.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class LoginPasswordModify implements Serializable{
	private String oldPassword;
	private String accessToken;
	private String newPassword;
	public String getAccessToken() {
		return accessToken;
	}
	public String getNewPassword() {
		return newPassword;
	}
	public String getOldPassword() {
		return oldPassword;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
	
}
