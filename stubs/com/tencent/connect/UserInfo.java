// Stand-in for Tencent QQ's UserInfo.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class UserInfo {
    private static JSONObject nextUserInfo;

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject result;
        synchronized (UserInfo.class) {
            result = nextUserInfo;
            nextUserInfo = null;
        }
        if (result != null) {
            listener.onComplete(result);
        } else {
            listener.onCancel();
        }
    }

    public static synchronized void setNextUserInfo(JSONObject userInfo) {
        nextUserInfo = userInfo;
    }

    public static synchronized void reset() {
        nextUserInfo = null;
    }
}
