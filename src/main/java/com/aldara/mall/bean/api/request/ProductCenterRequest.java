/*
 * Carries no parameters of its own; the constructor only sets the shared endpoint.
 */
package com.aldara.mall.bean.api.request;

public class ProductCenterRequest extends MyRequest{
    public ProductCenterRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }
}
