/*
 * Parameterless points query whose constructor only sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 获取用户积分接口
 */
public class IntegeralRequest extends MyRequest {

    public IntegeralRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }
}
