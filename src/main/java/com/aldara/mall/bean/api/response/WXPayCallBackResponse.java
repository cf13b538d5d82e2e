package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.WXPayCallBack;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 微信支付回调
 */
public class WXPayCallBackResponse extends DataResponse<WXPayCallBack>{}
