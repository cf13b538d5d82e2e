package com.aldara.mall.bean.api.request;

/**
 * 修改消息状态为已读
 */
public class UnreadMessagesRequest extends MyRequest{

	private int msgId;
	
	public UnreadMessagesRequest() {
		setServerUrl("http://api.shop.example/member/syncMsgStatus");
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	
}
