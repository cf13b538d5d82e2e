/*
 * Holds the String fields of one information submission: emergency contact, identity card details,
 * marital status, work unit, current address and an order number. Every new instance gets the
 * server endpoint from the instance initializer. Each field has a getter and setter that store the
 * value unchanged, with no format checks.
 */
package com.aldara.mall.bean.api.request;

public class ZhiMaMsgRequest extends MyRequest {

	{
		setServerUrl("https://api.rentshop.example/mobile/interface.do?");
	}

	/*---------------紧急联系人-------------------*/
	/** 联系人手机号 */
	private String relMobile;
	/** 联系人姓名 */
	private String relName;
	/** 联系人关系 */
	private String relRelation;
	/*---------------(照片主页面)-------------------*/
	/*--------身份证相关-------------*/
	/** 正面 */
	private String IDfront;
	/** 反面 */
	private String IDbehind;
	/** 姓名 */
	private String IDname;
	/** 性别 */
	private String IDsex;
	/** 身份证号 */
	private String IDid;
	/** 住址 */
	private String IDaddress;
	/** 签证机关 */
	private String IDexp;
	/** 出生日期 */
	private String IDdob;

	/*-----------基本信息------------*/
	/** 婚姻 */
	private String indivMarital;
	/*--------工作相关------------*/
	/** 工作单位 */
	private String workUnit;
	/** 目前住址 */
	private String nowAddress;

	// setter/getter
	public String getRelMobile() {
		return relMobile;
	}

	public void setRelMobile(String relMobile) {
		this.relMobile = relMobile;
	}

	public String getRelName() {
		return relName;
	}

	public void setRelName(String relName) {
		this.relName = relName;
	}

	public String getRelRelation() {
		return relRelation;
	}

	public void setRelRelation(String relRelation) {
		this.relRelation = relRelation;
	}

	public String getIndivMarital() {
		return indivMarital;
	}

	public void setIndivMarital(String indivMarital) {
		this.indivMarital = indivMarital;
	}

	/** 订单编号 */
	private String order_no;

	/**
	 * order_no is declared among the accessors rather than with the other fields, and is a
	 * separate field from the order_id used by the order request classes.
	 */
	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getIDname() {
		return IDname;
	}

	/**
	 * The parameter starts with a lower-case i, so the plain assignment reaches the upper-case
	 * field without this.; the other ID setters below follow the same pattern.
	 */
	public void setIDname(String iDname) {
		IDname = iDname;
	}

	public String getIDid() {
		return IDid;
	}

	public void setIDid(String iDid) {
		IDid = iDid;
	}

	public String getIDaddress() {
		return IDaddress;
	}

	public void setIDaddress(String iDaddress) {
		IDaddress = iDaddress;
	}

	public String getIDexp() {
		return IDexp;
	}

	public void setIDexp(String iDexp) {
		IDexp = iDexp;
	}

	public String getIDsex() {
		return IDsex;
	}

	public void setIDsex(String iDsex) {
		IDsex = iDsex;
	}

	public String getIDdob() {
		return IDdob;
	}

	public void setIDdob(String iDdob) {
		IDdob = iDdob;
	}

	public String getIDfront() {
		return IDfront;
	}

	public void setIDfront(String iDfront) {
		IDfront = iDfront;
	}

	public String getIDbehind() {
		return IDbehind;
	}

	public void setIDbehind(String iDbehind) {
		IDbehind = iDbehind;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}

	public String getNowAddress() {
		return nowAddress;
	}

	public void setNowAddress(String nowAddress) {
		this.nowAddress = nowAddress;
	}

}
