package com.aldara.mall.bean.api.request;

/**
 字段名称	字段含义	备注
 payway	退运费支付方式	必填
 shippway	退运邮寄方式	必填
 */
public class PayShippingRequest extends MyRequest {
    /**
     * Has no constructor and no accessors, so no server URL is set here and these fields cannot be
     * reached from outside the class.
     */
    private String payway;
    private String shippway;
}
