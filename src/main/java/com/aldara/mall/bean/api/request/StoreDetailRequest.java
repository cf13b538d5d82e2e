/*
 * Fetches details for one store, identified by store_code. The constructor sets the shared
 * endpoint, and the code is kept as passed.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	备注
 store_code	门店编号	必填
 */
public class StoreDetailRequest extends MyRequest {
    private String store_code;
    public StoreDetailRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }
}
