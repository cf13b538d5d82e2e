/*
 * Sends a single order_action_id to confirm receipt of goods; the constructor sets the interface
 * URL, and the ID is stored as given.
 */
package com.aldara.mall.bean.api.request;

/**
 * 物流-用户确认收货接口
 */
public class Enter_GoodsRequest extends MyRequest {
    private String order_action_id;
    public Enter_GoodsRequest()
    {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrder_action_id() {
        return order_action_id;
    }

    public void setOrder_action_id(String order_action_id) {
        this.order_action_id = order_action_id;
    }
}
