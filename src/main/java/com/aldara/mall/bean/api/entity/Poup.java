package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 可用的优惠券
 */
public class Poup implements Serializable {

	private static final long serialVersionUID = 1L;
}
