/*
 * Holds the order number, total fee, subject and origin URL for a payment-agreement call, with the
 * interface URL set in the constructor; each setter stores its value unchanged.
 */
package com.aldara.mall.bean.api.request;

/**
 * 支付协议接口
 */
public class AlipayAgreementRequest extends MyRequest {

    private String widout_trade_no; //订单号，合同号
    private String request_from_url;
    /**
     * The amount stays text and is passed on exactly as the caller formats it, e.g. "12.50";
     * nothing here parses or rounds it.
     */
    private String total_fee; //订单总金额
    private String subject; //商品标题

    public AlipayAgreementRequest()
    {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getWidout_trade_no() {
        return widout_trade_no;
    }

    public void setWidout_trade_no(String widout_trade_no) {
        this.widout_trade_no = widout_trade_no;
    }

    public String getRequest_from_url() {
        return request_from_url;
    }

    public void setRequest_from_url(String request_from_url) {
        this.request_from_url = request_from_url;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
