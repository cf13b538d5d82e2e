/*
 * Holds one orderActionId for a QR code call. Unlike most sibling requests the property is camel
 * case, so its accessors are getOrderActionId and setOrderActionId.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	备注
 orderActionId	支付操作id	必填
 */
public class PayQRCodeRequest extends MyRequest {
    private String orderActionId;

    public PayQRCodeRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrderActionId() {
        return orderActionId;
    }

    public void setOrderActionId(String orderActionId) {
        this.orderActionId = orderActionId;
    }
}
