package com.jalrator.lib.util;

import com.google.gson.Gson;

/**
 * JSON 解析
 */
public class GsonUtils {

	public static <T> T fromJsonObject(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
