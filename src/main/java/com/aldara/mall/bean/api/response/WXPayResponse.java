package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.WXPay;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 微信支付
 */
public class WXPayResponse extends DataResponse<WXPay>{}
