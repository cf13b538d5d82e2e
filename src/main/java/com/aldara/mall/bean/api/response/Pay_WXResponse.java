package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Pay_WX;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 微信支付返回参数
 */
public class Pay_WXResponse extends DataResponse<Pay_WX> {
}
