/*
 * Serializable holder for one store record of a rental platform: name, short name, group id,
 * contact address, contact name and phone, two coded flags and a selection flag. Every String
 * field is private with a plain getter and setter and no checks, so values stay exactly as set,
 * null included.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 爱租平台的信息 如:乐租平台信息，门店信息
 */
public class LZMsgBean  implements Serializable {
    private String supplier_name;//乐租所属门店
    private String short_name;//简称
    /**
     * The mode is kept as a String, so callers compare it with equals against "1" or "2"; any
     * other text is stored unchanged.
     */
    private String exit_mode;//(1-到公司；2-到门店) 是否到门店还货
    private String group;//所属集团id
    /**
     * Note the polarity: "2" marks the default store and "1" does not, so a test for "1" finds the
     * non-default ones.
     */
    private String is_default;//(1-不是默认；2-是默认) 是否默认
    private String supplier_concat_address;//门店地址
    private String supplier_concat_name;//门店联系人
    private String supplier_concat_phone;//门店电话
    /**
     * The only non-String field; a new instance starts unchecked and stays so until
     * setIsCheck(true) is called.
     */
    private boolean isCheck=false;


    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getExit_mode() {
        return exit_mode;
    }

    public void setExit_mode(String exit_mode) {
        this.exit_mode = exit_mode;
    }

    public String getSupplier_concat_phone() {
        return supplier_concat_phone;
    }

    public void setSupplier_concat_phone(String supplier_concat_phone) {
        this.supplier_concat_phone = supplier_concat_phone;
    }

    public String getSupplier_concat_address() {
        return supplier_concat_address;
    }

    public void setSupplier_concat_address(String supplier_concat_address) {
        this.supplier_concat_address = supplier_concat_address;
    }

    public String getSupplier_concat_name() {
        return supplier_concat_name;
    }

    public void setSupplier_concat_name(String supplier_concat_name) {
        this.supplier_concat_name = supplier_concat_name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}
