/*
 * Carries one auth code; the field is public, so code can set it without going through the setter.
 */
package com.aldara.mall.bean.api.request;

/**
 * 支付宝认证登陆接口
 */
public class AlipayAuthLoginRequest extends MyRequest {

    public String authCode; // 用户认证码

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
