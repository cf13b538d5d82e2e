/*
 * Carries an access token plus the balance and vip_draw_money amounts as strings, so no parsing or
 * rounding happens in this class. Each field reads back exactly as it was stored.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class Balance implements Serializable{
	private String accessToken;
	private String balance;
	private String vip_draw_money;
	public String getAccessToken() {
		return accessToken;
	}
	public String getBalance() {
		return balance;
	}
	public String getVip_draw_money() {
		return vip_draw_money;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	
}
