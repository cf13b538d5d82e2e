/*
 * Asks whether one goods ID supports leasing for a given pay_type; both values travel as strings,
 * so an instalment count such as 12 is sent as "12".
 */
package com.aldara.mall.bean.api.request;

/**
 * 是否已经支持租赁接口
 */
public class IS_MatchRequest extends MyRequest {

    private String pay_type; // 分期数
    private String goods_id; // 商品id

    public IS_MatchRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
