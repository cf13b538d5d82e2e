package com.aldara.mall.common.tools.api;

import com.aldara.mall.bean.api.request.EnsureGoodsRequest;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 确认收货（旧接口）
 */
public class GoodsOrderApi extends ApiRequestHelper {

    public void updateEnsureGoods(EnsureGoodsRequest request, final ResponseCallback<GeneralResponse> callback) {
        request.setServerUrl("http://api.shop.example/Order/receive");
        super.updateForLoading(request, callback);
    }
}
