package com.aldara.mall.bean.api.request;

/**
 * 版本：安装记录（base/appInsertVersion）与强制更新查询（base/forceUpdate）
 */
public class VersionRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String device;
	private String version;

	public void setDevice(String device) {
		this.device = device;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
