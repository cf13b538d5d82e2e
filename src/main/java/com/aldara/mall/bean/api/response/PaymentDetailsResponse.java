package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.PaymentDetails;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 客户账户详情
 * @ClassName: PaymentDetailsResponse.java
 */
public class PaymentDetailsResponse extends ListResponse<PaymentDetails> {

}
