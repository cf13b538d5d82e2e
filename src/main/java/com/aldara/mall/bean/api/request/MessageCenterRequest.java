package com.aldara.mall.bean.api.request;

/**
 * 消息列表（旧接口）
 */
public class MessageCenterRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;

	public MessageCenterRequest() {
		setServerUrl("http://api.shop.example/member/msgList");
	}
}
