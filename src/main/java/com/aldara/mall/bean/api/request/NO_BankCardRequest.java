/*
 * Unbinds a card identified only by its full card-number string; the constructor sets the
 * interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 解绑银行卡接口
 */
public class NO_BankCardRequest extends MyRequest {

    private String vip_bank_card;

    public NO_BankCardRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getVip_bank_card() {
        return vip_bank_card;
    }

    public void setVip_bank_card(String vip_bank_card) {
        this.vip_bank_card = vip_bank_card;
    }
}
