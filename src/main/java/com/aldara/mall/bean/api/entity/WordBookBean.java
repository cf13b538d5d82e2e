/*
 * Wraps one list of WordBookItemBean; getList hands back the same reference it stores, not a copy.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class WordBookBean implements Serializable {

    private List<WordBookItemBean> list;

    public List<WordBookItemBean> getList() {
        return list;
    }

    public void setList(List<WordBookItemBean> list) {
        this.list = list;
    }
}
