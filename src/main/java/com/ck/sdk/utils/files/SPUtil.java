/*
 * Typed get and set helpers over the single private preferences file "cksdk_sp". Each call finds
 * the file again through SDKTools.orApplication. Setters commit with apply(), so a read right
 * after a write in the same process already sees the new value.
 */
package com.ck.sdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

import com.ck.sdk.SDKTools;

/**
 * The SDK's values, all in one preferences file whatever Context is passed.
 */
public class SPUtil {
	private static final String FILE_NAME = "cksdk_sp";

	private static SharedPreferences getSp(Context context) {
		// Within a process, asking for preferences by the same name returns the same shared
		// instance, so repeated lookups stay cheap.
		return SDKTools.orApplication(context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return getSp(context).getLong(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		// Reading a key with a getter of another type than it was stored with throws
		// ClassCastException. For example, getInt on "userTotalMoney" throws, because that key is
		// stored as a long.
		getSp(context).edit().putBoolean(key, value).apply();
	}

	public static void setInt(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).apply();
	}

	public static void setLong(Context context, String key, long value) {
		getSp(context).edit().putLong(key, value).apply();
	}

	public static void setString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).apply();
	}
}
