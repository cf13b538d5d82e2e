/*
 * Wraps a list of PhoneListItemBean entries, held by reference, so it is null until setList is
 * called, and changes to the list show through.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class PhoneListBean implements Serializable {
    private List<PhoneListItemBean> list;

    public List<PhoneListItemBean> getList() {
        return list;
    }

    public void setList(List<PhoneListItemBean> list) {
        this.list = list;
    }
}
