/*
 * Holds one pricing option made of a month count, several amounts, payment fields, a discount and
 * identifying strings. Money values use BigDecimal, which keeps exact decimals, while discount is
 * a float and rent_pay and free_pay are ints. No accessor computes or checks anything.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class GoodsArray implements Serializable{
	private int months;
	/**
	 * The BigDecimal fields stay null until they are set, unlike the int and float fields, which
	 * default to 0.
	 */
	private BigDecimal free_price;
	private String name;
	private int rent_pay;
	private BigDecimal foregift_price;
	private int free_pay;
	/**
	 * A float stores values in binary, so a discount such as 0.9 is held only approximately, not
	 * exactly as a BigDecimal would hold it.
	 */
	private float discount;
	private String value;
	private BigDecimal rent_price;
	private String start;
	private String goodsno;
	public float getDiscount() {
		return discount;
	}
	public BigDecimal getForegift_price() {
		return foregift_price;
	}
	public int getFree_pay() {
		return free_pay;
	}
	public BigDecimal getFree_price() {
		return free_price;
	}
	public String getGoodsno() {
		return goodsno;
	}
	public int getMonths() {
		return months;
	}
	public String getName() {
		return name;
	}
	public int getRent_pay() {
		return rent_pay;
	}
	public BigDecimal getRent_price() {
		return rent_price;
	}
	public String getStart() {
		return start;
	}
	public String getValue() {
		return value;
	}
	public void setDiscount(float discount) {
		this.discount = discount;
	}
	public void setForegift_price(BigDecimal foregift_price) {
		this.foregift_price = foregift_price;
	}
	public void setFree_pay(int free_pay) {
		this.free_pay = free_pay;
	}
	public void setFree_price(BigDecimal free_price) {
		this.free_price = free_price;
	}
	public void setGoodsno(String goodsno) {
		this.goodsno = goodsno;
	}
	public void setMonths(int months) {
		this.months = months;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRent_pay(int rent_pay) {
		this.rent_pay = rent_pay;
	}
	public void setRent_price(BigDecimal rent_price) {
		this.rent_price = rent_price;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
