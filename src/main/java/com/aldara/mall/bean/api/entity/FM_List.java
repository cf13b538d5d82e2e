/*
 * Describes one radio entry with an int radioid, text fields for image, names, address and
 * descriptions, and two int counters. Every accessor stores or returns its field with no checks.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class FM_List implements Serializable{
	private int radioid;
	private String simg;
	private String name;
	private String catename;
	private String radio_address;
	/**
	 * play_times and praise_times are plain ints with no increment logic here. A caller must set
	 * the full count each time, and a negative value is accepted as is.
	 */
	private int play_times;
	private int praise_times;
	private String descriptions;
	public String getCatename() {
		return catename;
	}
	public String getDescriptions() {
		return descriptions;
	}
	public String getName() {
		return name;
	}
	public int getPlay_times() {
		return play_times;
	}
	public int getPraise_times() {
		return praise_times;
	}
	public String getRadio_address() {
		return radio_address;
	}
	public int getRadioid() {
		return radioid;
	}
	public String getSimg() {
		return simg;
	}
	public void setCatename(String catename) {
		this.catename = catename;
	}
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPlay_times(int play_times) {
		this.play_times = play_times;
	}
	public void setPraise_times(int praise_times) {
		this.praise_times = praise_times;
	}
	public void setRadio_address(String radio_address) {
		this.radio_address = radio_address;
	}
	public void setRadioid(int radioid) {
		this.radioid = radioid;
	}
	public void setSimg(String simg) {
		this.simg = simg;
	}
	
	
	
}
