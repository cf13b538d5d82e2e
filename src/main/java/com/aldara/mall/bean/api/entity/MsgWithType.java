package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 一类消息的概要：count 为未读条数，为空时不显示
 */
public class MsgWithType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String title;
	private String content;
	private String time;
	private String picture;
	private String count;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getPicture() {
		return picture;
	}

	public String getCount() {
		return count;
	}
}
