package com.jalrator.lib.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalrator.lib.core.custom.CustomApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按名字分开的本地缓存（SharedPreferences）；非字符串的值存为 JSON
 */
public class CacheStore {

	/** Objects read back, per file and key, handed out as the same instance until the key is written: callers change them in place. */
	private static final Map<SharedPreferences, Map<String, Object>> KEPT = new WeakHashMap<SharedPreferences, Map<String, Object>>();

	private final SharedPreferences preferences;
	private final Map<String, Object> kept;

	private CacheStore(String name) {
		preferences = CustomApplication.context.getSharedPreferences(name, Context.MODE_PRIVATE);
		if (!KEPT.containsKey(preferences)) KEPT.put(preferences, new HashMap<String, Object>());
		kept = KEPT.get(preferences);
	}

	public static CacheStore get(String name) {
		return new CacheStore(name);
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public <T> T getObject(String key, Class<T> clazz) {
		String json = getString(key);
		if (json != null && !clazz.isInstance(kept.get(key))) kept.put(key, new Gson().fromJson(json, clazz));
		return json == null ? null : clazz.cast(kept.get(key));
	}

	public Editor edit() {
		return new Editor(preferences.edit(), kept);
	}

	public static class Editor {

		private final SharedPreferences.Editor editor;
		private final Map<String, Object> kept;

		private Editor(SharedPreferences.Editor editor, Map<String, Object> kept) {
			this.editor = editor;
			this.kept = kept;
		}

		public Editor put(String key, Object value) {
			editor.putString(key, value == null || value instanceof String ? (String) value : new Gson().toJson(value));
			kept.remove(key);
			return this;
		}

		public Editor remove(String key) {
			editor.remove(key);
			kept.remove(key);
			return this;
		}

		public boolean commit() {
			return editor.commit();
		}
	}
}
