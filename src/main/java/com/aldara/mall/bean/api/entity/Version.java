package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 版本信息
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;
}
