package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 数据字典项（base/getDicList）
 */
public class WordBookItemBean implements Serializable {

    private String dic_name;
    private String dic_value;

    public String getDic_name() {
        return dic_name;
    }

    public String getDic_value() {
        return dic_value;
    }
}
