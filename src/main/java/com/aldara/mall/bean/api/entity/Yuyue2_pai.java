package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 预约排名
 */
public class Yuyue2_pai implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rank;

	public String getRank() {
		return rank;
	}
}
