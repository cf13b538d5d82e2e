package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 登录结果：会话 token、会员 id、手机号，buys 用作推送标签
 */
public class Login implements Serializable {

    private String buys;
    private String mobile;
    private String token;
    private String userid;

    public String getBuys() {
        return buys;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }
}
