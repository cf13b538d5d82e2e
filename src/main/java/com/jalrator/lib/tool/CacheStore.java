package com.jalrator.lib.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalrator.lib.core.custom.CustomApplication;

/**
 * 按名字分开的本地缓存（SharedPreferences）；非字符串的值存为 JSON
 */
public class CacheStore {

	private final SharedPreferences preferences;

	private CacheStore(String name) {
		preferences = CustomApplication.context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static CacheStore get(String name) {
		return new CacheStore(name);
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public <T> T getObject(String key, Class<T> clazz) {
		String json = getString(key);
		return json == null ? null : new Gson().fromJson(json, clazz);
	}

	public Editor edit() {
		return new Editor(preferences.edit());
	}

	public static class Editor {

		private final SharedPreferences.Editor editor;

		private Editor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		public Editor put(String key, Object value) {
			editor.putString(key, value == null || value instanceof String ? (String) value : new Gson().toJson(value));
			return this;
		}

		public Editor remove(String key) {
			editor.remove(key);
			return this;
		}

		public boolean commit() {
			return editor.commit();
		}
	}
}
