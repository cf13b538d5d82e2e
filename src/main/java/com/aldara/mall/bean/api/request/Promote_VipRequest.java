/*
 * Sends one count value to the shared endpoint set in the constructor.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	备注
 count注册的vip 数量	1-10	必填
 */
public class Promote_VipRequest extends MyRequest{
    /**
     * Kept as a String and never parsed or bounds-checked here, so the caller must keep it within
     * the documented range.
     */
    private String count;

    public Promote_VipRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
