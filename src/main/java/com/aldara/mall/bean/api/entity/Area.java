package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 省市区列表项
 */
public class Area implements Serializable {

    private int area_id;
    private String area_name;

    public int getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }
}
