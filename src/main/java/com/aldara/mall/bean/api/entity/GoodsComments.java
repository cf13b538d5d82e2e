package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 商品评价：评价人昵称、时间和内容
 */
public class GoodsComments implements Serializable {

	private String nickname;
	private String create_time;
	private String content;

	public String getNickname() {
		return nickname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}
}
