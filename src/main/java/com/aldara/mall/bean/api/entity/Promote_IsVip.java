/*
 * Carries only the is_extend flag, as text, with one getter and one setter.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class Promote_IsVip implements Serializable {
    private String is_extend;

    public String getIs_extend() {
        return is_extend;
    }

    public void setIs_extend(String is_extend) {
        this.is_extend = is_extend;
    }
}
