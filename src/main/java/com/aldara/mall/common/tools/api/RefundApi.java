package com.aldara.mall.common.tools.api;

import com.aldara.mall.bean.api.request.RefundRequest;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 申请退款（旧接口）
 */
public class RefundApi extends ApiRequestHelper {

    public void updateRefund(RefundRequest request, final ResponseCallback<GeneralResponse> callback) {
        super.updateForLoading(request, callback);
    }
}
