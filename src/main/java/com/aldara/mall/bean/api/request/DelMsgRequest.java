/*
 * Deletes one message by its number; the constructor sets the interface URL, and messageid is
 * stored unchanged.
 */
package com.aldara.mall.bean.api.request;

/**
 * 删除消息接口
 */
public class DelMsgRequest extends MyRequest {
    private String messageid; //消息编号
    public DelMsgRequest()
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
