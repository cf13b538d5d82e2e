package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心的一页消息
 */
public class MsgCenter implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DatalistBean> datalist;

	public List<DatalistBean> getDatalist() {
		return datalist;
	}

	/**
	 * 一条消息：is_read 为空时未读；send_page/send_param 决定点击后的跳转
	 */
	public static class DatalistBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String title;
		private String content;
		private String send_time;
		private String is_read;
		private String send_page;
		private String send_param;
		private String article_id;
		private String banner_url;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getSend_time() {
			return send_time;
		}

		public String getIs_read() {
			return is_read;
		}

		public String getSend_page() {
			return send_page;
		}

		public String getSend_param() {
			return send_param;
		}

		public String getArticle_id() {
			return article_id;
		}

		public String getBanner_url() {
			return banner_url;
		}
	}
}
