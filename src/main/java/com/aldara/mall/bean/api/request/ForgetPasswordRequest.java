/*
 * Resets a password using a mobile number, a new password and a rand value; the constructor sets
 * the interface URL.
 */
package com.aldara.mall.bean.api.request;

import com.jalrator.lib.util.EncodeUtil;

/**
 * 忘记密码接口
 */
public class ForgetPasswordRequest extends MyRequest {

    private static final long serialVersionUID = 1L;

    private String mobile;

    private String login_password;
    private String rand;

    public ForgetPasswordRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getLogin_password() {
        return login_password;
    }

    public String getMobile() {
        return mobile;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The password goes through EncodeUtil.encode before it is stored, so getLogin_password
     * returns the encoded form; passing that result back into this setter would encode it a second
     * time.
     */
    public void setLogin_password(String login_password) {
        this.login_password = EncodeUtil.encode((login_password));
    }

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }
}
