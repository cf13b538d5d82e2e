/*
 * Adds three String fields to GeneralResponse, each with a plain getter and setter; a field never
 * set stays null.
 */
package com.aldara.mall.bean.api.response;

import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 授权用户/登录返回信息
 */
public class AllinPayAuthLoginResponse extends GeneralResponse {

    private String alipayOpenId;
    /**
     * These flags are Strings, not booleans, so whatever text is set is returned unchanged.
     */
    private String bind_alipay;
    private String bind_zhima;

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public void setAlipayOpenId(String alipayOpenId) {
        this.alipayOpenId = alipayOpenId;
    }

    public String getBind_alipay() {
        return bind_alipay;
    }

    public void setBind_alipay(String bind_alipay) {
        this.bind_alipay = bind_alipay;
    }

    public String getBind_zhima() {
        return bind_zhima;
    }

    public void setBind_zhima(String bind_zhima) {
        this.bind_zhima = bind_zhima;
    }
}
