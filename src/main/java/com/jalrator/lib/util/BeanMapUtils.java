package com.jalrator.lib.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把 bean 的字段（含父类字段）转成 Map
 */
public class BeanMapUtils {

	/**
	 * @param skipNull 为 true 时不放入值为 null 的字段
	 */
	public static Map<String, Object> toMap(Object bean, boolean skipNull) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				try {
					Object value = field.get(bean);
					if (value != null || !skipNull) {
						map.put(field.getName(), value);
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return map;
	}

	public static Map<String, Object> beanToMap(Object bean, boolean skipNull) {
		return toMap(bean, skipNull);
	}
}
