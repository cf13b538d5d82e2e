/*
 * Holds the String parameters of one user information request and sets the server endpoint on
 * every new instance. Fields fall into two groups around the divider comment, but all have plain
 * getters and setters with no checks.
 */
package com.aldara.mall.bean.api.request;

public class ZM_UserInfoRequest extends MyRequest {

	{
		setServerUrl("https://api.rentshop.example/mobile/interface.do?");
	}

	/** 从归还处进行押金购买需要传这个字段的参数 */
	private String isFace;
	/** 押金购买时微信支付必传字段 */
	private String pay_type;

	/** 身份证号码 */
	private String certNo;

	public String getIsFace() {
		return isFace;
	}

	public void setIsFace(String isFace) {
		this.isFace = isFace;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	// ------------芝麻---------------
	/** 用户名 */
	private String real_name;
	/** 0从商品详情进入 1表示我的租金 */
	private String source_type;

	/**
	 * Unlike its neighbours this field has no comment; it is stored as given.
	 */
	private String page_url;
	
	/** 商品详情页进入归还处押金或租金 */
	private String good_id;
	/** 商品详情进入归还处  0押金 1租金 */
	private String flag;
	
	

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public String getPage_url() {
		return page_url;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * The documented codes are "0" and "1", but any string is accepted.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

}
