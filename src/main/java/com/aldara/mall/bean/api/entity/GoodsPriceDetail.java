/*
 * Holds product price data entirely as text: every scalar is a String, the three price and pay
 * tables are maps from string to string, and the specification values are a list of SPE_VALUEJSON.
 * Nothing is parsed, so a caller doing math must convert first; for example
 * Double.parseDouble(getPress_cash()) throws NullPointerException if the field was never set and
 * NumberFormatException if it holds non-numeric text. Setters keep the caller's list and map
 * references and getters return them unchanged. toString prints all sixteen fields.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GoodsPriceDetail implements Serializable {
    public String getMon_credit_price() {
        return mon_credit_price;
    }

    public void setMon_credit_price(String mon_credit_price) {
        this.mon_credit_price = mon_credit_price;
    }

    /**
     * Three fields name a monthly credit price with different spellings, mon_credit_price,
     * monscreditprice and moncreditprice; each has its own accessors and none is copied from
     * another, so a caller must read the specific one that was set.
     */
    private String mon_credit_price;

    public String getMonscreditprice() {
        return monscreditprice;
    }

    public void setMonscreditprice(String monscreditprice) {
        this.monscreditprice = monscreditprice;
    }

    private String monscreditprice;

    public List<SPE_VALUEJSON> getSpe_valuejson() {
        return spe_valuejson;
    }

    public void setSpe_valuejson(List<SPE_VALUEJSON> spe_valuejson) {
        this.spe_valuejson = spe_valuejson;
    }

    private List<SPE_VALUEJSON> spe_valuejson;
    private String product_id;
    private String mon_price;
    private String goods_id;
    private String moncreditprice;
    private String press_cash;
    private String good_name;
    private String free_duty_cash;
    /**
     * lease_way_var and lease_way are separate strings; neither is derived from the other here.
     */
    private String lease_way_var;
    private String lease_way;
    private String combo_money;
    /**
     * Each map is stored by reference and stays null until set, so a lookup such as
     * getPays().get(key) throws NullPointerException before setPays has run.
     */
    private Map<String, String> pays;
    private Map<String, String> c_prices;
    private Map<String, String> a_prices;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getMon_price() {
        return mon_price;
    }

    public void setMon_price(String mon_price) {
        this.mon_price = mon_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getMoncreditprice() {
        return moncreditprice;
    }

    public void setMoncreditprice(String moncreditprice) {
        this.moncreditprice = moncreditprice;
    }

    public String getPress_cash() {
        return press_cash;
    }

    public void setPress_cash(String press_cash) {
        this.press_cash = press_cash;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getFree_duty_cash() {
        return free_duty_cash;
    }

    public void setFree_duty_cash(String free_duty_cash) {
        this.free_duty_cash = free_duty_cash;
    }

    public String getCombo_money() {
        return combo_money;
    }

    public void setCombo_money(String combo_money) {
        this.combo_money = combo_money;
    }

    public String getLease_way_var() {
        return lease_way_var;
    }

    public void setLease_way_var(String lease_way_var) {
        this.lease_way_var = lease_way_var;
    }

    public String getLease_way() {
        return lease_way;
    }

    public void setLease_way(String lease_way) {
        this.lease_way = lease_way;
    }

    public Map<String, String> getPays() {
        return pays;
    }

    public void setPays(Map<String, String> pays) {
        this.pays = pays;
    }

    public Map<String, String> getC_prices() {
        return c_prices;
    }

    public void setC_prices(Map<String, String> c_prices) {
        this.c_prices = c_prices;
    }

    public Map<String, String> getA_prices() {
        return a_prices;
    }

    public void setA_prices(Map<String, String> a_prices) {
        this.a_prices = a_prices;
    }

    /**
     * Scalars and maps are wrapped in single quotes while spe_valuejson is not; a map prints
     * through its own toString, so a HashMap holding a mapped to 1 appears as pays='{a=1}', and an
     * unset field appears as 'null'.
     */
    @Override
    public String toString() {
        return "GoodsPriceDetail{" +
                "mon_credit_price='" + mon_credit_price + '\'' +
                ", monscreditprice='" + monscreditprice + '\'' +
                ", spe_valuejson=" + spe_valuejson +
                ", product_id='" + product_id + '\'' +
                ", mon_price='" + mon_price + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", moncreditprice='" + moncreditprice + '\'' +
                ", press_cash='" + press_cash + '\'' +
                ", good_name='" + good_name + '\'' +
                ", free_duty_cash='" + free_duty_cash + '\'' +
                ", lease_way_var='" + lease_way_var + '\'' +
                ", lease_way='" + lease_way + '\'' +
                ", combo_money='" + combo_money + '\'' +
                ", pays='" + pays + '\'' +
                ", c_prices='" + c_prices + '\'' +
                ", a_prices='" + a_prices + '\'' +
                '}';
    }
}
