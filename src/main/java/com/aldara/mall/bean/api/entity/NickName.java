package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 修改昵称的结果
 */
public class NickName implements Serializable {

	private static final long serialVersionUID = 1L;
}
