/*
 * Wraps one list of WordBookItemBean; the field has no access modifier, so classes in this package
 * can reach it directly as well as through the accessors.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class Get_Bank implements Serializable {
    List<WordBookItemBean>list;

    public List<WordBookItemBean> getList() {
        return list;
    }

    public void setList(List<WordBookItemBean> list) {
        this.list = list;
    }
}
