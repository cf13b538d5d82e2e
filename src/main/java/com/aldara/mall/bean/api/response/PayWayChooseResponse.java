package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.PayWayChoose;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * @Desc 支付方式查询返回
 */
public class PayWayChooseResponse extends ListResponse<PayWayChoose> {
}
