package com.aldara.mall.bean.api.request;

/**
 * 首页轮播图（base/getPicConfig），图片位编号经 setCode 发送
 */
public class BannerRequest extends MyRequest {

	private static final long serialVersionUID = 1L;
}
