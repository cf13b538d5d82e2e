/*
 * Carries one string, check_flag, with a getter and setter; any text is accepted and it is null
 * until set.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class Judge_Expay implements Serializable {
    private String check_flag;

    public String getCheck_flag() {
        return check_flag;
    }

    public void setCheck_flag(String check_flag) {
        this.check_flag = check_flag;
    }
}
