/*
 * Pairs a key with an order_action_id for a share URL call, using the shared endpoint fixed in the
 * constructor. Both values are stored exactly as set and are null until then.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	备注
 key	标识 	必填
 order_action_id	支付操作id	必填
 */
public class ShareProductUrlRequest extends MyRequest {
    private String key;
    private String order_action_id;

    public ShareProductUrlRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOrder_action_id() {
        return order_action_id;
    }

    public void setOrder_action_id(String order_action_id) {
        this.order_action_id = order_action_id;
    }
}
