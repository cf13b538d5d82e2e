package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 会员积分总数
 */
public class Integeral implements Serializable {

    private String integral;

    public String getIntegral() {
        return integral;
    }
}
