package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.OrderEnter;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 我的订单数据
 * @ClassName: OrderEnterResponse.java
 */
public class OrderEnterResponse extends DataResponse<OrderEnter> {

}
