package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 支付宝 SDK 支付结果，解析 "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult implements Serializable {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    private static String valueOf(String rawResult, String key) {
        String prefix = key + "={";
        int start;
        if (rawResult.startsWith(prefix)) {
            start = prefix.length();
        } else {
            int at = rawResult.indexOf(";" + prefix);
            if (at < 0) {
                return null;
            }
            start = at + 1 + prefix.length();
        }
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf('}');
        }
        return end < start ? null : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
