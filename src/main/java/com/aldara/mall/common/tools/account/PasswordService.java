/*
 * Sends password change and recovery requests through the inherited updateForLoading helper,
 * passing each caller's callback straight through. The four public methods form two overloaded
 * pairs, modify and retrieve. The request's static type picks the overload at compile time. None
 * of them inspects or alters the request or the response.
 */
package com.aldara.mall.common.tools.account;

import com.aldara.mall.bean.api.request.ForgetPasswordRequest;
import com.aldara.mall.bean.api.request.LoginPasswordModifyRequest;
import com.aldara.mall.bean.api.request.RetrievePasswordRequest;
import com.aldara.mall.bean.api.request.UpdatePwRequest;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 密码操作
 *
 */
public class PasswordService extends ApiRequestHelper {

    /**
     * 登录密码修改
     */
    public void updateLoginPasswordModify(UpdatePwRequest request, final ResponseCallback<GeneralResponse> callback) {
        super.updateForLoading(request, callback);
    }

    /**
     * Chosen when the caller holds a ForgetPasswordRequest. The RetrievePasswordRequest overload
     * below does the same forwarding.
     */
    public void updateLoginPasswordRetrieve(ForgetPasswordRequest request, final ResponseCallback<GeneralResponse> callback) {
        super.updateForLoading(request, callback);
    }

    public void updateLoginPasswordModify(LoginPasswordModifyRequest request, final ResponseCallback<GeneralResponse> callback) {
        super.updateForLoading(request, callback);
    }

    public void updateLoginPasswordRetrieve(RetrievePasswordRequest request, final ResponseCallback<GeneralResponse> callback) {
        super.updateForLoading(request, callback);
    }

}
