// Stand-in for Alipay's PayTask.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.ArrayList;
import java.util.List;

public class PayTask {
    public static final String USER_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static final List<String> orders = new ArrayList<String>();
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return pay(orderInfo, true);
    }

    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            orders.add(orderInfo);
            String result = nextResult != null ? nextResult : USER_CANCELLED;
            nextResult = null;
            return result;
        }
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            orders.add(orderInfo);
        }
        return new H5PayResultModel("");
    }

    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    public static synchronized List<String> getOrders() {
        return new ArrayList<String>(orders);
    }

    public static synchronized void reset() {
        orders.clear();
        nextResult = null;
    }
}
