package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 收货地址（order/receiptaddress 列表项）
 */
public class Address_list implements Serializable {

    private String addr_id;
    private String address_detail;
    private String area;
    private String area_name;
    private String consignee;
    private String id;
    private String is_default;
    private String tel;
    private String vip_id;

    public String getAddr_id() {
        return addr_id;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getArea() {
        return area;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getId() {
        return id;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getTel() {
        return tel;
    }

    public String getVip_id() {
        return vip_id;
    }
}
