/*
 * Holds seven string fields about one friend entry, each with a getter and setter that pass values
 * through unchanged.
 */
package com.aldara.mall.bean.api.entity;

/**
 * This class does not implement Serializable, so writing an instance through ObjectOutputStream
 * throws NotSerializableException.
 */
public class FriendBean {
	private String id;
	private String headimgurl;
	private String usermobile;
	private String phonemodel;
	private String realmobile;
	private String rank;
	/**
	 * quotePrice and rank are strings, so comparing or ordering them as numbers needs parsing
	 * first.
	 */
	private String quotePrice;
	
	public String getHeadimgurl() {
		return headimgurl;
	}
	public String getId() {
		return id;
	}
	public String getPhonemodel() {
		return phonemodel;
	}
	public String getQuotePrice() {
		return quotePrice;
	}
	public String getRank() {
		return rank;
	}
	public String getRealmobile() {
		return realmobile;
	}
	public String getUsermobile() {
		return usermobile;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPhonemodel(String phonemodel) {
		this.phonemodel = phonemodel;
	}
	public void setQuotePrice(String quotePrice) {
		this.quotePrice = quotePrice;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setRealmobile(String realmobile) {
		this.realmobile = realmobile;
	}
	public void setUsermobile(String usermobile) {
		this.usermobile = usermobile;
	}
	
}
