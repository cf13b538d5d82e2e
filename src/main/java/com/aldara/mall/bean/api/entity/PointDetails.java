/*
 * Wraps a list of Point_list entries in a package-private field, shared by reference through
 * getList and setList.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class PointDetails implements Serializable{
    List<Point_list> list;

    public List<Point_list> getList() {
        return list;
    }

    public void setList(List<Point_list> list) {
        this.list = list;
    }
}
