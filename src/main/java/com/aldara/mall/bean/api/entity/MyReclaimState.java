/*
 * Serializable wrapper for a single list of ReclaimState entries; the list is null until set, and
 * the getter returns it as stored.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class MyReclaimState implements Serializable {
    List<ReclaimState> reclaimList;

    public List<ReclaimState> getReclaimList() {
        return reclaimList;
    }

    public void setReclaimList(List<ReclaimState> reclaimList) {
        this.reclaimList = reclaimList;
    }
}
