/*
 * Holds one product entry: ids, names, prices, stock and sale counts, four image strings and a
 * list of SPE_VALUEJSON items. Every value except that list is a String, so prices and counts must
 * be parsed before arithmetic or sorting, and the list is shared by reference through its getter
 * and setter.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class ReMenBean implements Serializable {
    private String GOOD_NAME;
    private String PRODUCT_ID;
    private String PRODUCT_NAME;
    private String ID;
    private String IMAGE_URL;
    /**
     * SPE_IDS is a single String even though SPE_VALUEJSON is a list; nothing here splits it or
     * checks it against the list.
     */
    private String SPE_IDS;
    /**
     * STOCK_NUM and SALE_NUM are text; sorted as strings, "100" comes before "20", so they must be
     * parsed before comparing.
     */
    private String STOCK_NUM;
    private String PRESS_CASH;
    private String IMAGE_ATTR;
    /**
     * MON_PRICE, PRESS_CASH and FREE_DUTY_CASH are separate amounts stored as received; none is
     * derived from another here.
     */
    private String MON_PRICE;
    private String SALE_NUM;
    private String FREE_DUTY_CASH;
    /**
     * IMAGE_URL, IMAGE_ATTR, IMAGE_SAMPLE and IMAGE_SMALL are independent strings; setting one
     * does not fill the others.
     */
    private String IMAGE_SAMPLE;
    private String IMAGE_SMALL;
    /**
     * The field has the same name as its element type. Java keeps the two apart by context: in a
     * type position SPE_VALUEJSON names the class, and in an expression it names this field. The
     * fully qualified java.util.List is the same type as the imported List.
     */
    private java.util.List<SPE_VALUEJSON> SPE_VALUEJSON;
    private String GOOD_SIGN;

    public String getSPE_IDS() {
        return SPE_IDS;
    }

    public void setSPE_IDS(String value) {
        this.SPE_IDS = value;
    }

    public String getGOOD_NAME() {
        return GOOD_NAME;
    }

    public void setGOOD_NAME(String value) {
        this.GOOD_NAME = value;
    }

    public String getPRODUCT_ID() {
        return PRODUCT_ID;
    }

    public void setPRODUCT_ID(String value) {
        this.PRODUCT_ID = value;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String value) {
        this.PRODUCT_NAME = value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getIMAGE_URL() {
        return IMAGE_URL;
    }

    public void setIMAGE_URL(String value) {
        this.IMAGE_URL = value;
    }

    public String getPRESS_CASH() {
        return PRESS_CASH;
    }

    public void setPRESS_CASH(String value) {
        this.PRESS_CASH = value;
    }

    public String getMON_PRICE() {
        return MON_PRICE;
    }

    public void setMON_PRICE(String value) {
        this.MON_PRICE = value;
    }

    public String getSALE_NUM() {
        return SALE_NUM;
    }

    public void setSALE_NUM(String value) {
        this.SALE_NUM = value;
    }

    public String getFREE_DUTY_CASH() {
        return FREE_DUTY_CASH;
    }

    public void setFREE_DUTY_CASH(String value) {
        this.FREE_DUTY_CASH = value;
    }

    public String getGOOD_SIGN() {
        return GOOD_SIGN;
    }

    public void setGOOD_SIGN(String value) {
        this.GOOD_SIGN = value;
    }

    public List<SPE_VALUEJSON> getSPE_VALUEJSON() {
        return SPE_VALUEJSON;
    }

    /**
     * The parameter is named list, so the bare SPE_VALUEJSON on the next line can only mean this
     * field. The caller's list is kept by reference, not copied.
     */
    public void setSPE_VALUEJSON(List<SPE_VALUEJSON> list) {
        SPE_VALUEJSON = list;
    }

    public String getSTOCK_NUM() {
        return STOCK_NUM;
    }

    public void setSTOCK_NUM(String value) {
        this.STOCK_NUM = value;
    }

    public String getIMAGE_SMALL() {
        return IMAGE_SMALL;
    }

    public void setIMAGE_SMALL(String value) {
        this.IMAGE_SMALL = value;
    }

    public String getIMAGE_SAMPLE() {
        return IMAGE_SAMPLE;
    }

    public void setIMAGE_SAMPLE(String value) {
        this.IMAGE_SAMPLE = value;
    }

    public String getIMAGE_ATTR() {
        return IMAGE_ATTR;
    }

    public void setIMAGE_ATTR(String value) {
        this.IMAGE_ATTR = value;
    }
}
