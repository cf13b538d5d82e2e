/*
 * List request carrying an is_default filter; its constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

import com.aldara.mall.common.tools.SessionCache;

public  class Address_listRequest extends MyRequestList {
	private String is_default;

	private String token;

	public Address_listRequest() {
		super();
		setServerUrl("https://api.mall.example/mobile/interface.do?");
	}
	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	/**
	 * Returns SessionCache.getToken() rather than the token field, so a value passed to setToken
	 * is never read back here.
	 */
	@Override
	public String getToken() {
		return SessionCache.getToken();
	}

	@Override
	public void setToken(String token) {
		this.token = token;
	}
}
