/*
 * Requests a payment URL for an order using its order ID, order action ID, pay type, return URL
 * and action ID; the constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

public class GetPay_UrlRequest extends MyRequest {
    private String order_id; //订单号
    /**
     * order_action_id and action_id are separate fields; setting one does not fill the other.
     */
    private String order_action_id;
    private String pay_type;//支付相关
    private String return_url;
    private String action_id;

    public GetPay_UrlRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_action_id() {
        return order_action_id;
    }

    public void setOrder_action_id(String order_action_id) {
        this.order_action_id = order_action_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * return_url and action_id can be set, but this class exposes no getter for them.
     */
    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }
}
