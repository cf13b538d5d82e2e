package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Order;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 我的订单数据
 * @ClassName: OrderResponse.java
 */
public class OrderResponse extends ListResponse<Order> {

}
