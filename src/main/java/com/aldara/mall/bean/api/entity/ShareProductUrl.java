package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 商品分享链接
 */
public class ShareProductUrl implements Serializable {

	private static final long serialVersionUID = 1L;
}
