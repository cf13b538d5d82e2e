/*
 * Parameterless request; the constructor only points it at the interface URL.
 */
package com.aldara.mall.bean.api.request;

public class CreditOtherRequest extends MyRequest {
	
	public CreditOtherRequest()
	{
		super();
		setServerUrl("https://api.mall.example/mobile/interface.do?");
	}
}
