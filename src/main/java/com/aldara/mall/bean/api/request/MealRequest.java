/*
 * Carries one meal_id string; the constructor sets the interface URL, and the ID stays null until
 * set.
 */
package com.aldara.mall.bean.api.request;

public class MealRequest extends MyRequest {
	
	private String meal_id;
	
	public MealRequest()
	{
		super();
		setServerUrl("https://api.mall.example/mobile/interface.do?");
	}

	public String getMeal_id() {
		return meal_id;
	}

	public void setMeal_id(String meal_id) {
		this.meal_id = meal_id;
	}
	
}
