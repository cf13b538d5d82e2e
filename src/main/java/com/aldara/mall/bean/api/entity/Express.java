package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 物流跟踪记录
 */
public class Express implements Serializable {

    private String accept_address;
    private String accept_time;
    private String remark;

    public String getAccept_address() {
        return accept_address;
    }

    public String getAccept_time() {
        return accept_time;
    }

    public String getRemark() {
        return remark;
    }
}
