/*
 * A list request filtered by one dic_type string, which stays null until set. The constructor
 * fixes the shared endpoint.
 */
package com.aldara.mall.bean.api.request;

public class StoreBaseRequest extends MyRequestList {
    private String dic_type;

    public StoreBaseRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getDic_type() {
        return dic_type;
    }

    public void setDic_type(String dic_type) {
        this.dic_type = dic_type;
    }
}
