package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 上传后的图片地址
 */
public class IMG_URL implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
