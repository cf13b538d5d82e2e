package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Pay_Alipay;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 支付宝支付返回参数
 */
public class Pay_AlipayResponse extends DataResponse<Pay_Alipay> {
}
