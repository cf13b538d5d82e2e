package com.aldara.mall.bean.api.request;

/**
 * 图片上传：base64 为 "data:image/png;base64,..." 形式的图片，size 为其长度
 */
public class IMG_URLRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String base64;
	private String size;

	public void setBase64(String base64) {
		this.base64 = base64;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
