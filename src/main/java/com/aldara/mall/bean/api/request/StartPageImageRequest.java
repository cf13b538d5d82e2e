package com.aldara.mall.bean.api.request;

/**
 * <Pre>
 * 启动页图片
 * </Pre>
 *
 */

public class StartPageImageRequest extends MyRequest {
}
