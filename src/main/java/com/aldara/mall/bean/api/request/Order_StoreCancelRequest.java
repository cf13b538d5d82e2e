/*
 * Carries only an order_action_id for a store cancel call. The constructor sets the shared
 * endpoint, and the id is sent as whatever string the caller stores.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	备注
 order_action_id	订单支付的id	必填
 */
public class Order_StoreCancelRequest extends MyRequest {
    private String order_action_id;

    public Order_StoreCancelRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrder_action_id() {
        return order_action_id;
    }

    public void setOrder_action_id(String order_action_id) {
        this.order_action_id = order_action_id;
    }
}
