/*
 * Parameterless bank-map request whose constructor only sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 银行map接口
 */
public class BankRequest extends MyRequest {
    public BankRequest()
    {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }
}
