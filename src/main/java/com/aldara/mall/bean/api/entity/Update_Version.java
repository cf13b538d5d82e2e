package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 强制更新查询结果：need_update 为 "false" 时更新可选
 */
public class Update_Version implements Serializable {

	private static final long serialVersionUID = 1L;

	private String need_update;

	public String getNeed_update() {
		return need_update;
	}
}
