/*
 * Holds pay_type and goods_id plus the identity fields certNo and real_name, and targets the
 * shared endpoint set in the constructor.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	备注
 pay_type	支付方式	必填
 goods_id	商品ID	必填
 certNo	身份证号	非支付宝存在
 real_name	姓名		非支付宝存在
 */
public class ShouquanRequest extends MyRequest {
    private String pay_type;
    private String goods_id;
    /**
     * Whether certNo and real_name are needed depends on pay_type, but nothing here links them.
     * The caller must set them for the payment types that require them and may leave them null
     * otherwise.
     */
    private String certNo;
    private String real_name;

    public ShouquanRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
