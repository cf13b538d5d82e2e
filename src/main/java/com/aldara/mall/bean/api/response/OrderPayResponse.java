package com.aldara.mall.bean.api.response;

import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 订单支付方式
 */
public class OrderPayResponse extends DataResponse<String> {
	
}
