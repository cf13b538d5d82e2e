/*
 * Sends one msg_id for a message read-state call; the constructor sets the interface URL, and the
 * ID stays null until set.
 */
package com.aldara.mall.bean.api.request;

/**
 * 消息是否已读接口
 */

public class MsgIs_ReadRequest extends MyRequest {
    private String msg_id; // 消息id
    public MsgIs_ReadRequest()
    {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }
}
