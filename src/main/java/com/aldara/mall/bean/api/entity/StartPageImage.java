package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 启动页图片地址
 */
public class StartPageImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}
