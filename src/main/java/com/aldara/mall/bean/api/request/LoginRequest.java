/*
 * Serves both password login (mobile, password, rand) and third-party login (account ID, login
 * type, device ID); the constructor sets the interface URL, and only the password is transformed
 * on the way in.
 */
package com.aldara.mall.bean.api.request;

import com.jalrator.lib.util.EncodeUtil;

/**
 * 登录接口
 */
public class LoginRequest extends MyRequest {

    private String mobile;

    private String password;
    private String rand;
    // 三方登录
    private String third_login_account; // 第三方用户的唯一id
    private String third_login_type; // 第三方登录类型
    private String device_id; // 设备id
    /**
     * username and deviceId have setters but no getters here, and deviceId is a separate field
     * from device_id, so setting one leaves the other unchanged.
     */
    private String username;
    private String deviceId;

    public LoginRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores EncodeUtil.encode(password), so getPassword returns the encoded value and never the
     * raw one; passing that result back here would encode it twice.
     */
    public void setPassword(String password) {
        this.password = EncodeUtil.encode(password);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public String getThird_login_account() {
        return third_login_account;
    }

    public void setThird_login_account(String third_login_account) {
        this.third_login_account = third_login_account;
    }

    public String getThird_login_type() {
        return third_login_type;
    }

    public void setThird_login_type(String third_login_type) {
        this.third_login_type = third_login_type;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
