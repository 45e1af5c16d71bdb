/*
 * Parses one JSON object into a new instance of clazz, created with its no-arg constructor. A Map
 * receives every key with its parsed value, and any other type gets each key written to its
 * declared field of the same name.
 */
package com.melsanor.lib.util;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 对象文本转为 Map（键值照搬）或实体（同名字段）。
 */
public class JsonHelper<T> {

	@SuppressWarnings("unchecked")
	public T fromJsonByClass(String json, Class<T> clazz) throws JSONException {
		JSONObject object = new JSONObject(json);
		T result;
		try {
			result = clazz.newInstance();
		} catch (Exception e) {
			throw new JSONException("can not create " + clazz.getName());
		}
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.get(key);
			if (result instanceof Map) {
				((Map<String, Object>) result).put(key, value);
			} else {
				setField(result, key, value);
			}
		}
		return result;
	}

	private void setField(Object bean, String name, Object value) {
		try {
			// Only fields declared on the bean's own class are found, not inherited ones.
			Field field = bean.getClass().getDeclaredField(name);
			field.setAccessible(true);
			if (field.getType() == String.class) {
				// Other values become text through String.valueOf, so 42 becomes "42", and a JSON
				// null becomes a Java null.
				field.set(bean, value == JSONObject.NULL ? null : String.valueOf(value));
			} else {
				field.set(bean, value);
			}
		} catch (Exception e) {
			// 没有同名字段或类型不符时忽略该键
		}
	}
}
