/*
 * Has no fields of its own; it only fixes the shared endpoint at construction.
 */
package com.aldara.mall.bean.api.request;

public class PriceRequest extends MyRequest {
    public PriceRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }
}
