package com.aldara.mall.bean.api.request;

import com.aldara.mall.common.tools.SessionCache;
import com.jalrator.lib.core.entity.request.PagingRequest;

/**
 * 发往接口 interface.do 的分页请求；带上当前登录的 token
 */
public class MyRequestList extends PagingRequest {

	private static final long serialVersionUID = 1L;

	static final String INTERFACE_URL = "https://api.mall.example/mobile/interface.do?";

	public MyRequestList() {
		setServerUrl(INTERFACE_URL);
		setToken(SessionCache.getToken());
	}
}
