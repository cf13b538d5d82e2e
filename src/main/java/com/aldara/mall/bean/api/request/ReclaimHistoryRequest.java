/*
 * Lists the history entries for one order, optionally narrowed by r_type. It builds on the
 * list-request base class and uses the shared endpoint set in the constructor.
 */
package com.aldara.mall.bean.api.request;

/**
 *   字段名称	 字段含义	备注
 * order_id	 订单id	必填
 * r_type	 退货类型	非必填
 */
public class ReclaimHistoryRequest extends MyRequestList {
    private String order_id;
    /**
     * Left null when no narrowing is wanted, since it is optional.
     */
    private String r_type;

    public ReclaimHistoryRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getR_type() {
        return r_type;
    }

    public void setR_type(String r_type) {
        this.r_type = r_type;
    }
}
