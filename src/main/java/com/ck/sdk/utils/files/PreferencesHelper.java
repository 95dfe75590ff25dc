/*
 * Wraps one private SharedPreferences file chosen by name. Strings are written or removed through
 * apply(), which updates memory at once and writes to disk in the background.
 */
package com.ck.sdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in a preferences file of the given name.
 */
public class PreferencesHelper {
	private final SharedPreferences sp;

	public PreferencesHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void removeKey(String key) {
		sp.edit().remove(key).apply();
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
