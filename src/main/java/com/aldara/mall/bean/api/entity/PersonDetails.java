/*
 * Wraps a list of P_D rows in a package-private field; the getter returns that same list, or null
 * if none was set.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class PersonDetails implements Serializable{
    List<P_D> list;

    public List<P_D> getList() {
        return list;
    }

    public void setList(List<P_D> list) {
        this.list = list;
    }
}
