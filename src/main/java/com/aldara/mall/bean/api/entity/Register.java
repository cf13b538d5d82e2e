package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 注册结果
 */
public class Register implements Serializable {

	private static final long serialVersionUID = 1L;
}
