package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.PayWay;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 支付方式
 * @ClassName: PayWayResponse.java
 */
public class PayWayResponse extends ListResponse<PayWay> {

}
