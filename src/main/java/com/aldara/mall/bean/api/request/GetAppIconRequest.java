package com.aldara.mall.bean.api.request;

/**
 * 底部导航图标（base/getAppButtom）
 */
public class GetAppIconRequest extends MyRequest {

	private static final long serialVersionUID = 1L;
}
