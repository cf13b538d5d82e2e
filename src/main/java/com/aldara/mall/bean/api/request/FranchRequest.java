/*
 * Ends a rental by sending the order ID, an action type, a remark and an image value, each stored
 * as a string; the constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 租赁结束接口
 */
public class FranchRequest extends MyRequest {
    private String order_id; //订单编号
    private String action_type;//订单状态
    private String order_remark;//订单备注
    /**
     * A single string holds the image, so only one value is sent; any upload or encoding happens
     * outside this class.
     */
    private String rent_image;//图片

    public FranchRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getRent_image() {
        return rent_image;
    }

    public void setRent_image(String rent_image) {
        this.rent_image = rent_image;
    }
}
