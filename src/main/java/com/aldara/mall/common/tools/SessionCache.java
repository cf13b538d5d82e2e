/*
 * Static accessors over named CacheStore stores for session state. The login_cache store holds the
 * token, id_card, IsZhimaStatus, vip_id, user_info and yes; separate stores hold the ZM url, the
 * order action id and generic values. Each setter commits at once. clearLoginCache removes only
 * the login-identity entries and is what ApiRequestHelper calls on an E0027 response.
 */
package com.aldara.mall.common.tools;

import com.aldara.mall.bean.api.entity.UserInfo;
import com.jalrator.lib.tool.CacheStore;
import com.jalrator.lib.util.StringUtils;

public class SessionCache {
	private static final String LOGIN_CACHE = "login_cache";
	private static final String ORDER_ACTION_ID_CACHE = "order_action_id";

	public static String getToken() {
		return CacheStore.get(LOGIN_CACHE).getString("token");
	}
	
	/**
	 * Logged in means only that the stored token is non-empty.
	 */
	public static boolean isLoggedIn() {
		return StringUtils.isNotEmpty(getToken());
	}

	public static void setToken(String token) {
		CacheStore.get(LOGIN_CACHE).edit().put("token", token).commit();
	}
	
	public static void setIdCard(String id_card) {
		CacheStore.get(LOGIN_CACHE).edit().put("id_card", id_card).commit();
	}
	
	public static String getIdCard() {
		return CacheStore.get(LOGIN_CACHE).getString("id_card");
	}
	
	public static void setZhimaStatus(String ZhimaStatus) {
		CacheStore.get(LOGIN_CACHE).edit().put("IsZhimaStatus", ZhimaStatus).commit();
	}

	
	public static String getZhimaStatus() {
		return CacheStore.get(LOGIN_CACHE).getString("IsZhimaStatus");
	}
	
	/**
	 * True only for the exact string "1".
	 */
	public static boolean isIdCardVerified() {
		return getIdCard().equals("1") ? true : false;
	}
	
	/**
	 * Accepts exactly "true", "Y" or "1", compared case-sensitively; any other value gives false.
	 */
	public static boolean isZhimaPassed() {
		return (getZhimaStatus().equals("true") || getZhimaStatus().equals("Y") || getZhimaStatus().equals("1")) ? true : false;
	}

	/**
	 * Removes token, vip_id, the buys store's entry and user_info, but leaves id_card,
	 * IsZhimaStatus, yes, the ZM url and the order action id in place.
	 */
	public static void clearLoginCache() {
		CacheStore.get(LOGIN_CACHE).edit().remove("token").commit();
		CacheStore.get(LOGIN_CACHE).edit().remove("vip_id").commit();
		CacheStore.get("buys").edit().remove("buys").commit();
		clearUserInfo();
	}

	
	public static void setUserInfo(UserInfo userInfo) {
		CacheStore.get(LOGIN_CACHE).edit().put("user_info", userInfo).commit();
	}

	public static UserInfo getUserInfo() {
		Object userInfo = CacheStore.get(LOGIN_CACHE).getObject("user_info", UserInfo.class);
		// The instanceof test also rejects null, so an absent value or one of another type both
		// return null.
		return userInfo != null && userInfo instanceof UserInfo ? (UserInfo) userInfo : null;
	}

	public static void clearUserInfo() {
		CacheStore.get(LOGIN_CACHE).edit().remove("user_info").commit();
	}
	
	
	public static void setYes(String yes) {
		CacheStore.get(LOGIN_CACHE).edit().put("yes", yes).commit();
	}
	
	
	public static String getYes() {
		return CacheStore.get(LOGIN_CACHE).getString("yes");
	}
	
	public static void setVipId(String vipId) {
		CacheStore.get(LOGIN_CACHE).edit().put("vip_id", vipId).commit();
	}
	
	
	public static String getVipId() {
		return CacheStore.get(LOGIN_CACHE).getString("vip_id");
	}
	
	
	public static void setZmUrl(String zm_url) {
		CacheStore.get("ZM").edit().put("zm_url", zm_url).commit();
	}
	
	
	public static String getZmUrl() {
		return CacheStore.get("ZM").getString("zm_url");
	}
	
	
	
	public static void setOrderActionId(String orderActionId) {
		// The store name and the key are the same string.
		CacheStore.get(ORDER_ACTION_ID_CACHE).edit().put(ORDER_ACTION_ID_CACHE, orderActionId).commit();
	}
	
	public static String getOrderActionId() {
		return CacheStore.get(ORDER_ACTION_ID_CACHE).getString(ORDER_ACTION_ID_CACHE);
	}

	/**
	 * The key names both the store and the entry, so each generic value lives in its own store.
	 */
	public static void setValue(String key, String value) {
		CacheStore.get(key).edit().put(key, value).commit();
	}

	public static String getValue(String key) {
		return CacheStore.get(key).getString(key);
	}
}
