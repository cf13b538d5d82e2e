/*
 * List request for banks filtered by a dictionary type string; the constructor sets the interface
 * URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 银行卡列表接口
 */
public class Get_BankRequest extends MyRequestList {
    private String dic_type;

    public Get_BankRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getDic_type() {
        return dic_type;
    }

    public void setDic_type(String dic_type) {
        this.dic_type = dic_type;
    }
}
