package com.aldara.mall.common.tools.api;

import com.aldara.mall.bean.api.request.CancelOrderRequest;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 取消订单（旧接口）
 */
public class CancelOrderApi extends ApiRequestHelper {

    public void updateCancleOrder(CancelOrderRequest request, final ResponseCallback<GeneralResponse> callback) {
        request.setServerUrl("http://api.shop.example/Order/cancel");
        super.updateForLoading(request, callback);
    }
}
