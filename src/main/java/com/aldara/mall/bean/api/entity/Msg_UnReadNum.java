package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class Msg_UnReadNum implements Serializable {

	private static final long serialVersionUID = 1L;
}
