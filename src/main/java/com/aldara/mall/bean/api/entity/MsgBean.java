package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 账号查询结果：vipinfo 为 "true" 时账号已存在
 */
public class MsgBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vipinfo;

	public String getVipinfo() {
		return vipinfo;
	}
}
