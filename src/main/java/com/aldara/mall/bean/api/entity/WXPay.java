package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 微信支付签名
 */
public class WXPay implements Serializable {

	private static final long serialVersionUID = 1L;
}
