package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 第三方账号绑定查询：list 为已绑定的账号，vipinfo 为当前会员
 */
public class BindBean implements Serializable {

    private List<BinditemBean> list;
    private BinditemBean vipinfo;

    public List<BinditemBean> getList() {
        return list;
    }

    public BinditemBean getVipinfo() {
        return vipinfo;
    }
}
