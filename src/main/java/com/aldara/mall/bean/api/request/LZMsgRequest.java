/*
 * Sends an order ID together with an order action ID, both strings set independently; the
 * constructor sets the interface URL, and either ID left unset stays null.
 */
package com.aldara.mall.bean.api.request;

public class LZMsgRequest extends MyRequest {
    private String order_id;
    private String order_action_id;

    public LZMsgRequest() {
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
}
