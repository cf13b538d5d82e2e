package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 推送消息的附加内容；notify_id 由本地生成，用于取消通知
 */
public class NotifyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String image;
	private int notify_id;
	private String banner_url;
	private String type;
	private String article_id;
	private String to;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public int getNotify_id() {
		return notify_id;
	}

	public void setNotify_id(int notify_id) {
		this.notify_id = notify_id;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public String getType() {
		return type;
	}

	public String getArticle_id() {
		return article_id;
	}

	public String getTo() {
		return to;
	}
}
