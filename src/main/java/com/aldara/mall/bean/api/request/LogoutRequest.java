/*
 * Parameterless logout request whose constructor only sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 退出登录接口
 */
public class LogoutRequest extends MyRequest {

    public LogoutRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

}
