package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 收支明细
 */
public class PaymentDetails implements Serializable {

	private static final long serialVersionUID = 1L;
}
