/*
 * Order-list query filtered by action type, action state, order status and creation time, with its
 * own string page field on top of MyRequestList; the constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

public class MyorderRequest extends MyRequestList {

    private String action_type;// 订单action_type

    private String action_state;// 订单状态
    private String order_status;
    /**
     * The creation time is sent as whatever string the caller supplies; no date format is
     * enforced.
     */
    private String create_time;
    /**
     * The page number is held as text, e.g. "2"; nothing here checks that it is numeric or
     * positive.
     */
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public MyorderRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getAction_state() {
        return action_state;
    }

    public void setAction_state(String action_state) {
        this.action_state = action_state;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

}
