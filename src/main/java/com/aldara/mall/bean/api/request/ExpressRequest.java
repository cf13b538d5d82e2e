/*
 * Tracking query keyed by one tracking number and built on MyRequestList rather than MyRequest;
 * the constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 物流查询接口
 */
public class ExpressRequest extends MyRequestList {
    private String trackingNumber;

    public ExpressRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }
}
