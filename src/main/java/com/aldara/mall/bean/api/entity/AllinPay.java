package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 支付地址：url 为跳转地址，html 为支付表单
 */
public class AllinPay implements Serializable {

    private String html;
    private String url;

    public String getHtml() {
        return html;
    }

    public String getUrl() {
        return url;
    }
}
