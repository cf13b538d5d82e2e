/*
 * Holds one package-visible list of Get_BankChildList, read and replaced through getList and
 * setList, which keep the caller's list reference rather than a copy.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class Get_BankChild implements Serializable {
    List<Get_BankChildList> list;

    public List<Get_BankChildList> getList() {
        return list;
    }

    public void setList(List<Get_BankChildList> list) {
        this.list = list;
    }
}
