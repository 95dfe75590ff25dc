package com.ck.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**JSON与Java对象转换*/
public class ObjectTranslatorUtils {

	/**
	 * One object of clazz (it needs a no-arg constructor) per JSON object in the array. Each
	 * non-static field takes the value of the key with its name; int, long, boolean, double and
	 * String fields are filled, a missing key leaves the field as it is.
	 */
	public static <T> List<T> jsonArray2pojoList(JSONArray array, Class<T> clazz) {
		List<T> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			try {
				T pojo = clazz.newInstance();
				for (Field field : clazz.getDeclaredFields()) {
					String name = field.getName();
					if (!json.has(name) || Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					field.setAccessible(true);
					Class<?> type = field.getType();
					if (type == int.class) {
						field.setInt(pojo, json.optInt(name));
					} else if (type == long.class) {
						field.setLong(pojo, json.optLong(name));
					} else if (type == boolean.class) {
						field.setBoolean(pojo, json.optBoolean(name));
					} else if (type == double.class) {
						field.setDouble(pojo, json.optDouble(name));
					} else if (type == String.class) {
						field.set(pojo, json.optString(name));
					}
				}
				list.add(pojo);
			} catch (InstantiationException | IllegalAccessException e) {
				LogUtil.iT("ObjectTranslatorUtils", "cannot build " + clazz.getName() + ": " + e);
			}
		}
		return list;
	}
}
