package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 银行支行
 */
public class Get_BankChildList implements Serializable {

    private String bankcode;
    private String branchcode;
    private String branchname;

    public String getBankcode() {
        return bankcode;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public String getBranchname() {
        return branchname;
    }
}
