/*
 * Wraps one list; the getter returns the stored reference, so changes made through it alter this
 * object.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class StoreModelBean implements Serializable {
    private List<StoreModelItemBean> list;

    public List<StoreModelItemBean> getList() {
        return list;
    }

    public void setList(List<StoreModelItemBean> list) {
        this.list = list;
    }
}
