/*
 * Requests the detail of one order by order_id. The constructor fixes the shared endpoint, and the
 * setter stores the id unchanged.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	备注
 order_id	订单id	必填
 */
public class ReclaimDetailRequest extends MyRequest {
    private String order_id;
    public ReclaimDetailRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }
}
