/*
 * Parameterless request whose constructor only sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

public class MyinfoRequest extends MyRequest {

    public MyinfoRequest()
    {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }
}
