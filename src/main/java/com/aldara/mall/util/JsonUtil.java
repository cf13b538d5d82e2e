/*
 * Parses JSON with Gson and builds the app's HTTP requests. getObjectFromJson converts a response
 * either whole or from its data field, and any failure becomes an Exception with the message 数据异常.
 * getParams adds session, channel, version and a time-based signature to the caller's map and
 * packs it all into one JSON body parameter. Logging is switched by isopen.
 */
package com.aldara.mall.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.aldara.mall.common.constant.AppConfig;
import com.aldara.mall.common.tools.SessionCache;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据工具类
 */

public class JsonUtil {
	public static boolean isopen = true;
	private static HttpUtils httpUtils = null;

	/**
	 * Parsing as a JSONObject first makes non-object text fail. Gson then maps the re-serialised
	 * object onto type. The original exception is not kept.
	 */
	public static <T> T getObjectFromJson(String jsonStr, Class<T> type)
			throws Exception {
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			JSONObject Data = json;
			return new Gson().fromJson(Data.toString(), type);
		} catch (Exception e) {
			throw new Exception("数据异常");
		}

	}

	/**
	 * 从 GeneralResponse 中获得 obj
	 * 
	 * @param c
	 * @param jsonStr
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static <T> T getObjectFromJson(Context c, String jsonStr,
			Class<T> type) throws Exception {
		JSONObject json;
		try {

			json = new JSONObject(jsonStr);
			// Success means any code containing S; otherwise the server's msg is toasted and null
			// is returned. If data is not a JSON object, getJSONObject throws and the caller gets
			// 数据异常.
			if (json.getString("code").contains("S")) {
				JSONObject Data = json.getJSONObject("data");
				String dataString = json.getString("data");
				int length = dataString.trim().length();
				// Near-empty data counts as no result: {} trims to length 2 and gives null, while
				// {"a":1} (length 7) is converted.
				if (length >= 3) {
					return new Gson().fromJson(Data.toString(), type);
				} else {
					return null;
				}

			} else {
				Toast.makeText(c, json.getString("msg"), Toast.LENGTH_SHORT)
						.show();
			}

			return null;

		} catch (Exception e) {
			throw new Exception("数据异常");
		}

	}

	/**
	 * 从json中解析出指定key的字段值
	 * 
	 * @param jsonStr
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public static String getStringFromJson(String jsonStr, String key)
			throws JSONException {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
			return json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new JSONException("数据异常");
		}

	}

	/**
	 * 开启或关闭log
	 * 
	 * @param isopen
	 */
	public static void openLog(boolean isopen) {
		JsonUtil.isopen = isopen;
	}

	public static void logStr(String str) {
		if (isopen)
			Log.e("lzApp", "=返回值=========" + str);
	}

	public static void logStr(String TAG, String str) {
		if (isopen)
			Log.e(TAG, "=返回值=========" + str);
	}

	/**
	 * 获取HttpUtils 公共 配置
	 * 
	 * @return
	 */
	public static HttpUtils getHttp() {
		// Created on the first call and then shared by every caller, with a cache expiry of 15 *
		// 1000 = 15000 ms.
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
			// 设置缓存时间
			httpUtils.configCurrentHttpCacheExpiry(15 * 1000);
		}
		return httpUtils;
	}

	/**
	 * 设置Params 公共 值
	 * 
	 * @return
	 */
	public static RequestParams getParams(Map<String, Object> params) {

		// Writes into the caller's map, so these keys overwrite any the caller set and stay in the
		// map afterwards.
		params.put("token", SessionCache.getToken());
		params.put("vip_id", SessionCache.getVipId());
		params.put("app_channel", AppConfig.umengChannel);
		params.put("source", "android");
		params.put("version", AppConfig.clientVersion);

		Date date = new Date();
		// The millisecond timestamp makes the signed value differ between requests; the timestamp
		// is not added as a parameter of its own.
		long rundomInt = date.getTime();
		String app_sign = "<APP_SIGN_SECRET>" + rundomInt;
		app_sign = com.jalrator.lib.util.SignUtil.sign(app_sign);
		params.put("app_sign", app_sign);
		RequestParams p = new RequestParams();
		p.addBodyParameter("content", new Gson().toJson(params));
		// 日志中不输出token
		Map<String, Object> loggedParams = new HashMap<String, Object>(params);
		loggedParams.remove("token");
		JsonUtil.logStr(
				"网络请求",
				"https://api.mall.example/mobile/interface.do?content="
						+ new Gson().toJson(loggedParams));

		return p;
	}

}
