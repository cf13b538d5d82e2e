/*
 * Pairs a list of StoreListBean entries with three String values, totalpages, total and totalall,
 * and checks none of them; any numeric use means parsing the text and handling null before a value
 * has been set.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class StoreBean implements Serializable {

    private String totalpages;
    private List<StoreListBean> storelist;
    private String total;
    private String totalall;

    public String getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(String totalpages) {
        this.totalpages = totalpages;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<StoreListBean> getStorelist() {
        return storelist;
    }

    public void setStorelist(List<StoreListBean> storelist) {
        this.storelist = storelist;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalall() {
        return totalall;
    }

    public void setTotalall(String totalall) {
        this.totalall = totalall;
    }
}
