/*
 * Holds three separate identifiers, orderActionId, orderId and order_id, each set independently;
 * the constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 获取订单上方的操作按钮信息
 */
public class OrderDetailsTRequest extends MyRequest {

    private String orderActionId;
    private String orderId;
    private String order_id;

    public OrderDetailsTRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrderActionId() {
        return orderActionId;
    }

    public void setOrderActionId(String orderActionId) {
        this.orderActionId = orderActionId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * This int overload converts through String.valueOf, so 42 is stored as "42"; both overloads
     * write orderId and never order_id.
     */
    public void setOrderId(int orderId) {
        this.orderId = String.valueOf(orderId);
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
