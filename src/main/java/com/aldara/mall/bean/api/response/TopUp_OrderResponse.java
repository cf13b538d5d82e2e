package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.TopUp_Order;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 生成充值订单
 */
public class TopUp_OrderResponse extends DataResponse<TopUp_Order> {

}
