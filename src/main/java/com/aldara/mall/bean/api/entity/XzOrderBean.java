package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 续租、退租或转售下单的结果
 */
public class XzOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
