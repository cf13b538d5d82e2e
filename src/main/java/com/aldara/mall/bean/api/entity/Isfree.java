/*
 * Carries one set of price figures, free_price, discount, rentprice, rentprice_new, amount and
 * foregift_price, all as strings with plain accessors.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class Isfree implements Serializable{
	private String free_price;
	private String discount;
	private String rentprice;
	/**
	 * amount is a string too, and it is not checked to match any sum of the other figures.
	 */
	private String amount;
	/**
	 * rentprice_new is not computed from rentprice or discount here; each field is set on its own.
	 */
	private String rentprice_new;
	private String foregift_price;
	public String getAmount() {
		return amount;
	}
	public String getDiscount() {
		return discount;
	}
	public String getForegift_price() {
		return foregift_price;
	}
	public String getFree_price() {
		return free_price;
	}
	public String getRentprice() {
		return rentprice;
	}
	public String getRentprice_new() {
		return rentprice_new;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setForegift_price(String foregift_price) {
		this.foregift_price = foregift_price;
	}
	public void setFree_price(String free_price) {
		this.free_price = free_price;
	}
	public void setRentprice(String rentprice) {
		this.rentprice = rentprice;
	}
	public void setRentprice_new(String rentprice_new) {
		this.rentprice_new = rentprice_new;
	}
	
}
