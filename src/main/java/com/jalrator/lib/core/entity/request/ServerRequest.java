package com.jalrator.lib.core.entity.request;

import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 请求的公共部分：请求地址，以及服务器据以分发的 namespace、type 和登录 token。
 * 除 serverUrl 外，不为 null 的字段都作为参数发送
 */
public class ServerRequest extends GeneralResponse {

	private static final long serialVersionUID = 1L;

	private String serverUrl;
	private String namespace;
	private String type;
	private String token;
	private String source;

	public ServerRequest() {
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
