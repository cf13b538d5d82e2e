package com.aldara.mall.bean.api.request;

/**
 * 消息列表（push/getPushList），页码以字符串发送
 */
public class MsgCenterRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String pageNumber;
	private String push_type;

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}
}
