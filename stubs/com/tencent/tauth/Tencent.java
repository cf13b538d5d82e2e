// Stand-in for Tencent QQ's Tencent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    private static final List<String> loginScopes = new ArrayList<String>();
    private static JSONObject nextLoginResult;

    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject result;
        synchronized (Tencent.class) {
            loginScopes.add(scope);
            result = nextLoginResult;
            nextLoginResult = null;
        }
        if (result != null) {
            listener.onComplete(result);
        } else {
            listener.onCancel();
        }
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, accessToken);
    }

    public static synchronized void setNextLoginResult(JSONObject result) {
        nextLoginResult = result;
    }

    public static synchronized List<String> getLoginScopes() {
        return new ArrayList<String>(loginScopes);
    }

    public static synchronized void reset() {
        loginScopes.clear();
        nextLoginResult = null;
    }
}
