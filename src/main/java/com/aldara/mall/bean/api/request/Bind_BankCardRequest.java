/*
 * Collects the cardholder's ID number, real name, phone, bank name, type, card number, union ID
 * and SMS code for binding a card; the constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 绑定银行卡接口
 */

public class Bind_BankCardRequest extends MyRequest {
    /**
     * All eight fields are plain strings stored exactly as given; no setter trims, validates or
     * masks card, ID or phone values.
     */
    private String vip_idcard;
    private String vip_bank_tel;
    private String vip_bank_name;
    private String vip_bank_type;
    private String vip_bank_card;
    private String real_name;
    /**
     * The verification code is kept apart from vip_bank_tel, and nothing links the two, so callers
     * must set each one.
     */
    private String mobilecode;
    private String bank_union_id;

    /**
     * super() runs first, so whatever MyRequest initialises is in place before setServerUrl is
     * called.
     */
    public Bind_BankCardRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getMobilecode() {
        return mobilecode;
    }

    public void setMobilecode(String mobilecode) {
        this.mobilecode = mobilecode;
    }

    public String getVip_idcard() {
        return vip_idcard;
    }

    public void setVip_idcard(String vip_idcard) {
        this.vip_idcard = vip_idcard;
    }

    public String getVip_bank_name() {
        return vip_bank_name;
    }

    public void setVip_bank_name(String vip_bank_name) {
        this.vip_bank_name = vip_bank_name;
    }

    public String getVip_bank_type() {
        return vip_bank_type;
    }

    public void setVip_bank_type(String vip_bank_type) {
        this.vip_bank_type = vip_bank_type;
    }

    /**
     * Returns the full card number as stored; nothing here masks it.
     */
    public String getVip_bank_card() {
        return vip_bank_card;
    }

    public void setVip_bank_card(String vip_bank_card) {
        this.vip_bank_card = vip_bank_card;
    }

    public String getVip_bank_tel() {
        return vip_bank_tel;
    }

    public void setVip_bank_tel(String vip_bank_tel) {
        this.vip_bank_tel = vip_bank_tel;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getBank_union_id() {
        return bank_union_id;
    }

    public void setBank_union_id(String bank_union_id) {
        this.bank_union_id = bank_union_id;
    }
}
