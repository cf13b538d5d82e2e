/*
 * Has no fields of its own; it only fixes the shared endpoint when constructed.
 */
package com.aldara.mall.bean.api.request;

public class Promote_IsVipRequest extends MyRequest{

    public Promote_IsVipRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }
}
