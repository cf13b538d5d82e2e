/*
 * Fetches lease-term data for one goods ID, with a dic_type string sent alongside it; the
 * constructor sets the interface URL. Both fields stay null until set.
 */
package com.aldara.mall.bean.api.request;

/**
 * 租期接口
 */

public class Lease_DateRequest extends MyRequest {
    private String goods_id;//商品id
    private String dic_type;

    public Lease_DateRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getDic_type() {
        return dic_type;
    }

    public void setDic_type(String dic_type) {
        this.dic_type = dic_type;
    }
}
