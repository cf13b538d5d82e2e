package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.PayQRCode;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 支付二维码
 */
public class PayQRCodeResponse extends DataResponse<PayQRCode> {
}
