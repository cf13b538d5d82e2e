/*
 * Asks whether one order can be paid, sending only its order ID; the constructor sets the
 * interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 判断是否可以支付接口
 */
public class Judge_ExpayRequest extends MyRequest {

    private String order_id;//订单号

    public Judge_ExpayRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
