/*
 * Describes one stored address with an int id and int defaddress, plus strings for the recipient,
 * contact details and location. Every accessor only returns or replaces its field, so nothing is
 * validated or derived here. pcaaddress and totelad are stored as given and are not built from
 * province, city, area and address.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class AddressList implements Serializable{
	/**
	 * id and defaddress are primitives, so an instance whose setters were never called reads 0 for
	 * both, not null.
	 */
	private int id;
	private String accept_name;
	private String pcaaddress;
	private String totelad;
	private String address;
	private int defaddress;
	private String zip;
	private String mobile;
	/**
	 * The _ch fields are kept apart from province, city and area. No setter keeps the two sets
	 * consistent with each other.
	 */
	private String area_ch;
	private String province_ch;
	private String city_ch;
	private String province;
	private String city;
	private String area;
	
	
	public String getAccept_name() {
		return accept_name;
	}
	public String getAddress() {
		return address;
	}
	public String getArea() {
		return area;
	}
	public String getArea_ch() {
		return area_ch;
	}
	public String getCity() {
		return city;
	}
	public String getCity_ch() {
		return city_ch;
	}
	
	public int getDefaddress() {
		return defaddress;
	}
	public int getId() {
		return id;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPcaaddress() {
		return pcaaddress;
	}
	public String getProvince() {
		return province;
	}
	public String getProvince_ch() {
		return province_ch;
	}
	public String getTotelad() {
		return totelad;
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
	public void setArea(String area) {
		this.area = area;
	}
	public void setArea_ch(String area_ch) {
		this.area_ch = area_ch;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCity_ch(String city_ch) {
		this.city_ch = city_ch;
	}
	public void setDefaddress(int defaddress) {
		this.defaddress = defaddress;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPcaaddress(String pcaaddress) {
		this.pcaaddress = pcaaddress;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setProvince_ch(String province_ch) {
		this.province_ch = province_ch;
	}
	public void setTotelad(String totelad) {
		this.totelad = totelad;
	}
	public void setZip(String zip) {
		
		this.zip = zip;
	}

	
	
	
	

}
