/*
 * A list request with no fields of its own; the constructor only fixes the shared endpoint.
 */
package com.aldara.mall.bean.api.request;

public class ReclaimRequest extends MyRequestList {

    public ReclaimRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }
}
