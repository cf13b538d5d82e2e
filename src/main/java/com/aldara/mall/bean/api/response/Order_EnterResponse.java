package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Saveleaseorder;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 确认订单响应
 */
public class Order_EnterResponse extends DataResponse<Saveleaseorder> {
}
