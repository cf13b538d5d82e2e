/*
 * Represents one message with msgId, type and msgStatus as ints, plus strings for title, content,
 * datetime, custom and icon. Each accessor stores or returns its field unchanged.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class MessageCenter implements Serializable{
	private int msgId;
	private String title;
	private String content;
	/**
	 * datetime is kept as a String, so no date parsing or time zone handling happens here.
	 */
	private String datetime;
	/**
	 * type and msgStatus are plain ints that read 0 until set, and this class enforces no set of
	 * allowed values for them.
	 */
	private int type;
	private int msgStatus;
	private String custom;
	private String icon;
	public String getContent() {
		return content;
	}
	public String getCustom() {
		return custom;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getIcon() {
		return icon;
	}
	public int getMsgId() {
		return msgId;
	}
	public int getMsgStatus() {
		return msgStatus;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCustom(String custom) {
		this.custom = custom;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
