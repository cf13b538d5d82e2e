package com.aldara.mall.bean.api.request;

/**
 * 获取订单上方的操作按钮信息
 */
public class OrderDetailsTRequest extends MyRequest {

    /**
     * Order action whose buttons are fetched.
     */
    private String orderActionId;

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
}
