// Stand-in for Umeng's PlatformConfig.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> keys = new HashMap<String, String[]>();

    private static synchronized void put(String platform, String... values) {
        keys.put(platform, values);
    }

    public static void setWeixin(String appId, String appSecret) {
        put("weixin", appId, appSecret);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        put("sina", appKey, appSecret, redirectUrl);
    }

    public static void setYixin(String appKey) {
        put("yixin", appKey);
    }

    public static void setQQZone(String appId, String appKey) {
        put("qzone", appId, appKey);
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
        put("twitter", consumerKey, consumerSecret);
    }

    public static void setAlipay(String appId) {
        put("alipay", appId);
    }

    public static void setLaiwang(String appId, String appSecret) {
        put("laiwang", appId, appSecret);
    }

    public static void setPinterest(String appId) {
        put("pinterest", appId);
    }

    public static void setKakao(String appKey) {
        put("kakao", appKey);
    }

    public static void setDing(String appKey) {
        put("ding", appKey);
    }

    public static void setVKontakte(String appId, String appSecret) {
        put("vkontakte", appId, appSecret);
    }

    public static void setDropbox(String appKey, String appSecret) {
        put("dropbox", appKey, appSecret);
    }

    public static synchronized String[] getKeys(String platform) {
        return keys.get(platform);
    }
}
