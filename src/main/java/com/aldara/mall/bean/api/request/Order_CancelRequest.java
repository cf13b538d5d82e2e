/*
 * Carries a single order_id for a cancel call. The constructor fixes the shared endpoint, and the
 * id stays null until it is set.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	备注
 order_id	订单id	必填
 */
public class Order_CancelRequest extends MyRequest {
    private String order_id;

    public Order_CancelRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
