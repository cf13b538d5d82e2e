package com.aldara.mall.bean.api.request;

import com.aldara.mall.common.tools.SessionCache;
import com.jalrator.lib.core.entity.request.ServerRequest;

/**
 * 发往接口 interface.do 的请求；带上当前登录的 token
 */
public class MyRequest extends ServerRequest {

	private static final long serialVersionUID = 1L;

	public MyRequest() {
		setServerUrl(MyRequestList.INTERFACE_URL);
		setToken(SessionCache.getToken());
	}
}
