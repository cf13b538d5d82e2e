/*
 * Wraps account requests on top of the inherited request helpers: login by password or code,
 * logout, registration, verification codes and user info. It also records session state from
 * successful replies. Both login methods store the returned token and user id in SessionCache
 * before passing the response on, so the caller's callback already sees the new session.
 * queryUserInfo likewise fills SessionCache and sets CoreApplication.REQUECT_CODE_USERINFO. The
 * remaining methods need no side effects and hand the caller's callback directly to
 * updateForLoading.
 */
package com.aldara.mall.common.tools.account;

import com.aldara.mall.bean.api.request.CodeToLoginRequest;
import com.aldara.mall.bean.api.request.LogoutRequest;
import com.aldara.mall.bean.api.request.MyRequest;
import com.aldara.mall.bean.api.request.RegisterRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.bean.api.request.UserInfoRequest;
import com.aldara.mall.bean.api.response.LoginResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * account
 *
 */
public class UserAccountService extends ApiRequestHelper {

    /**
     * The caller's callback is wrapped so the session is saved first. The callback may be null, in
     * which case only the cache update happens.
     */
    public void updateLogin(MyRequest request, final ResponseCallback<LoginResponse> callback) {
        super.queryForLoading(request, LoginResponse.class, new ResponseCallback<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                // SessionCache is written only when isSuccess holds, and a failed login leaves
                // whatever it held before untouched. getData() is dereferenced without a null
                // check, so a success response must carry data.
                if (GeneralResponse.isSuccess(response)) {
                    SessionCache.setToken(response.getData().getToken());
                    SessionCache.setVipId(response.getData().getUserid());
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * Same session handling as updateLogin, for a verification-code login request.
     */
    public void updateCodeLogin(CodeToLoginRequest request, final ResponseCallback<LoginResponse> callback) {
        super.queryForLoading(request, LoginResponse.class, new ResponseCallback<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    SessionCache.setToken(response.getData().getToken());
                    SessionCache.setVipId(response.getData().getUserid());
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * Builds its own request tagged with type "loginOff". Nothing in SessionCache is cleared here,
     * whatever the reply.
     */
    public void updateLogout(ResponseCallback<GeneralResponse> callback) {
        LogoutRequest request = new LogoutRequest();
        request.setType("loginOff");
        super.updateForLoading(request, callback);
    }

    public void updateRegister(RegisterRequest request, final ResponseCallback<GeneralResponse> callback) {
        super.updateForLoading(request, callback);
    }

    public void updateSendVerifyCode(SendVerifyCodeRequest request, final ResponseCallback<GeneralResponse> callback) {
        super.updateForLoading(request, callback);
    }

    /**
     * Forwards the same request class as updateSendVerifyCode unchanged, adding nothing of its
     * own.
     */
    public void updateCheckVerifyCode(SendVerifyCodeRequest request, final ResponseCallback<GeneralResponse> callback) {
        super.updateForLoading(request, callback);
    }

    /**
     * Uses query rather than queryForLoading, unlike the login methods.
     */
    public void queryUserInfo(final ResponseCallback<UserInfoResponse> callback) {
        UserInfoRequest request = new UserInfoRequest();
        request.setType("userinfobyid");
        super.query(request, UserInfoResponse.class, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    // The static flag records the outcome for other code to read: 4 after a
                    // successful load, -1 after any failure.
                    CoreApplication.REQUECT_CODE_USERINFO = 4;
                    SessionCache.setUserInfo(response.getData());
                    // Like the login methods, this assumes a success response always has non-null
                    // data.
                    SessionCache.setIdCard(response.getData().getIsUpload());
                    SessionCache.setZhimaStatus(response.getData().getIsZhimaStatus());
                } else {
                    CoreApplication.REQUECT_CODE_USERINFO = -1;
                }
                if (callback != null) {
                    callback.onResponse(response);
                }

            }
        });
    }

}
