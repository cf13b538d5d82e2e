package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 已绑定的银行卡（querybankcard 列表项）
 */
public class Bank implements Serializable {

    private String bank_no;
    private String has_pic;
    private String real_name;
    private String vip_bank_card;
    private String vip_bank_name;

    public String getBank_no() {
        return bank_no;
    }

    public String getHas_pic() {
        return has_pic;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getVip_bank_card() {
        return vip_bank_card;
    }

    public String getVip_bank_name() {
        return vip_bank_name;
    }
}
