/*
 * Lists app market channel identifiers as string constants. Each value is lowercase, and an
 * underscore joins a name to a number or letters, as in zhushou_91. Like all interface fields,
 * these are public static final compile-time constants, so any class that reads them holds a copy
 * of the value.
 */
package com.aldara.mall.common.constant;

/**
 * 渠道常量
 */
public interface MarketChannel {
    /**
     * 默认渠道
     */
    String defaultChannel = "default";
    /**
     * 蒲公英
     */
    String pugongyingChannel = "pugongying";
    /**
     * 应用宝
     */
    String yingyongbaoChannel = "yingyongbao";
    /**
     * The value jifeng equals the field name without its Channel suffix.
     */
    String jifengChannel = "jifeng";
    /**
     * 百度助手
     */
    String baiduzsChannel = "baiduzs";
    /**
     * 搜狗助手
     */
    String sougouzsChannel = "sougouzs";
    /**
     * 豌豆荚
     */
    String wandoujiaChannel = "wandoujia";
    /**
     * Each of these five values equals its field name without the Channel suffix, for example
     * anbeiChannel holds anbei.
     */
    String liangxiangChannel = "liangxiang";
    String anzhuojiaChannel = "anzhuojia";
    String anbeiChannel = "anbei";
    String anfenChannel = "anfen";
    String anzhuoyuanChannel = "anzhuoyuan";
    /**
     * 安智
     */
    String anzhiChannel = "anzhi";
    /**
     * 三星
     */
    String sanxingChannel = "sanxing";
    /**
     * 91助手
     */
    String zhushou91Channel = "zhushou_91";
    /**
     * PP助手
     */
    String zhushouppChannel = "zhushou_pp";
    /**
     * 金立
     */
    String jinliChannel = "jinli";
    /**
     * 华为
     */
    String huaweiChannel = "huawei";
    /**
     * OPPO
     */
    String oppoChannel = "oppo";
    /**
     * 小米
     */
    String xiaomiChannel = "xiaomi";
    /**
     * 木蚂蚁
     */
    String mumayiChannel = "mumayi";
    /**
     * vivo
     */
    String vivoChannel = "vivo";
    /**
     * The last channel value, shkw, is lowercase like the others.
     */
    String shkwChannel = "shkw";
}
