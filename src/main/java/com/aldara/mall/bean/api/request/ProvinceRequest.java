/*
 * Requests the areas below one parent area_id. It extends MyRequestList and fixes the shared
 * endpoint at construction.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义          	备注
 area_id  父级 id（无上级id获取默认为顶级）
 */
public class ProvinceRequest  extends MyRequestList {
    /**
     * Null until setArea_id is called; leaving it unset still yields a sendable request.
     */
    private String area_id;

    public ProvinceRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}
