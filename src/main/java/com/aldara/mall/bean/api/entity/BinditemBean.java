package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 一个已绑定的第三方账号，VIP_THIRD_LOGIN_TYPE 为 QQ 或 WX
 */
public class BinditemBean implements Serializable {

    private String MOBILE;
    private String VIP_ID;
    private String VIP_THIRD_LOGIN_ACCOUNT;
    private String VIP_THIRD_LOGIN_TYPE;

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getVIP_ID() {
        return VIP_ID;
    }

    public String getVIP_THIRD_LOGIN_ACCOUNT() {
        return VIP_THIRD_LOGIN_ACCOUNT;
    }

    public String getVIP_THIRD_LOGIN_TYPE() {
        return VIP_THIRD_LOGIN_TYPE;
    }
}
