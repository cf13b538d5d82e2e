package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 预约校验结果
 */
public class BaseCheck implements Serializable {

    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
