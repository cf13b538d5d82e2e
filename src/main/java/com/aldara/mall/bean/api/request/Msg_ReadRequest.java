/*
 * The same kind of read-state call as MsgIs_ReadRequest, but keyed by a field named messageid
 * instead of msg_id; the constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 消息是否已读接口
 */
public class Msg_ReadRequest extends MyRequest {

    private String messageid;
    public Msg_ReadRequest()
    {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }
}
