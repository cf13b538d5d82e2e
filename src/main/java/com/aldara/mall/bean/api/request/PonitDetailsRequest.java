package com.aldara.mall.bean.api.request;

/**
 *   字段名称	字段含义	备注
 point_type	积分类型	选填
 分0-全部 1-租机 2-商城
 day_before	注册时间	选填 距离注册时间前N个月的时间
 6-近6个月
 12-近12个月
 startday	起始日期	选填   格式 yyyy-MM-dd
 endday	结束时间	选填   格式 yyyy-MM-dd
 */
public class PonitDetailsRequest extends MyRequestList {
    /**
     * Points type filter, where 0 means all.
     */
    private String point_type;
    /**
     * An int, so an unset value is 0, not null; other values are 6 or 12 months.
     */
    private int day_before;
    /**
     * The capitalised field name still has a getStartday/setStartday pair; dates use the
     * yyyy-MM-dd format.
     */
    private String Startday;
    private String endday;

    public PonitDetailsRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getPoint_type() {
        return point_type;
    }

    public void setPoint_type(String point_type) {
        this.point_type = point_type;
    }

    public int getDay_before() {
        return day_before;
    }

    public void setDay_before(int day_before) {
        this.day_before = day_before;
    }

    public String getStartday() {
        return Startday;
    }

    public void setStartday(String startday) {
        Startday = startday;
    }

    public String getEndday() {
        return endday;
    }

    public void setEndday(String endday) {
        this.endday = endday;
    }
}
