/*
 * Asks for the colour options of one specification under a partner code; both values are strings
 * set through plain setters, and the constructor sets the interface URL.
 */
package com.aldara.mall.bean.api.request;

/**
 * 颜色接口
 */

public class ColorRequest extends MyRequest {
    private String partner_code;
    private String specification_id;

    public ColorRequest() {
        super();
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getSpecification_id() {
        return specification_id;
    }

    public void setSpecification_id(String specification_id) {
        this.specification_id = specification_id;
    }

    public String getPartner_code() {
        return partner_code;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
    }
}
