/*
 * Adds no fields; each new instance only gets its server endpoint.
 */
package com.aldara.mall.bean.api.request;

public class UserInfoRequest extends MyRequest {

	{
		setServerUrl("https://api.rentshop.example/mobile/interface.do?");
	}
	
}
