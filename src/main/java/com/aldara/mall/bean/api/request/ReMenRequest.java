/*
 * Carries four optional filters for a list request, sent to the shared endpoint set in the
 * constructor: sign, spe_ids, partner_code and product_id. Any combination of them may be left
 * null.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	       备注
 sign 	签名		否
 spe_ids  分类id			否
 partner_code	渠道号		否
 product_id	商品id	否
 */
public class ReMenRequest extends MyRequestList {

    /**
     * The sign value is stored exactly as supplied. Nothing in this class computes or checks it,
     * so the caller must produce it before sending.
     */
    private String sign;
    /**
     * spe_ids is a single string, so several ids must be joined by the caller in whatever form the
     * server accepts.
     */
    private String spe_ids;
    private String partner_code;
    private String product_id;

    public ReMenRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSpe_ids() {
        return spe_ids;
    }

    public void setSpe_ids(String spe_ids) {
        this.spe_ids = spe_ids;
    }

    public String getPartner_code() {
        return partner_code;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
