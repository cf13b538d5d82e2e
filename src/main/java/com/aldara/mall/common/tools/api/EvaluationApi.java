package com.aldara.mall.common.tools.api;

import com.aldara.mall.bean.api.request.EvaluationRequest;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 订单评价（旧接口）
 */
public class EvaluationApi extends ApiRequestHelper {

    public void updateEvaluation(EvaluationRequest request, final ResponseCallback<GeneralResponse> callback) {
        request.setServerUrl("http://api.shop.example/Order/comment");
        super.updateForLoading(request, callback);
    }
}
