/*
 * Looks up bank branches by area ID, bank type and a branch-name string, extending MyRequestList;
 * the constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 分行查询接口
 */
public class Get_BnakChildRequest extends MyRequestList {
    private String areaid; // 银行卡区域id
    private String banktype; // 银行类型
    /**
     * The three filters are independent, and any one left unset stays null rather than empty.
     */
    private String branchname; // 分行

    public Get_BnakChildRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getBanktype() {
        return banktype;
    }

    public void setBanktype(String banktype) {
        this.banktype = banktype;

    }
}
