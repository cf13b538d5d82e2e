package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper matching a response whose items sit under a list key; the field name must stay list.
 */
public class Get_Bank implements Serializable {
    List<Get_BankList>list;

    public List<Get_BankList> getList() {
        return list;
    }

    public void setList(List<Get_BankList> list) {
        this.list = list;
    }
}
