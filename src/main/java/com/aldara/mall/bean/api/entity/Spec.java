package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 商品规格
 */
public class Spec implements Serializable {

	private static final long serialVersionUID = 1L;
}
