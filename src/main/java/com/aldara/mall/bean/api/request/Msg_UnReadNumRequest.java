/*
 * Parameterless unread-count request whose constructor only sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 获取消息数目接口
 */
public class Msg_UnReadNumRequest extends MyRequest {

    public Msg_UnReadNumRequest()
    {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }
}
