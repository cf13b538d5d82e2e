// Stand-in for Alipay's AuthTask.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthTask {
    private static final List<String> requests = new ArrayList<String>();
    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        synchronized (AuthTask.class) {
            requests.add(authInfo);
            Map<String, String> result = nextResult != null ? nextResult : userCancelled();
            nextResult = null;
            return new HashMap<String, String>(result);
        }
    }

    private static Map<String, String> userCancelled() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }

    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = new HashMap<String, String>(result);
    }

    public static synchronized List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    public static synchronized void reset() {
        requests.clear();
        nextResult = null;
    }
}
