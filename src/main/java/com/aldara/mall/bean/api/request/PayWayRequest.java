package com.aldara.mall.bean.api.request;

/**
 * 支付方式列表（旧接口）
 */
public class PayWayRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;
}
