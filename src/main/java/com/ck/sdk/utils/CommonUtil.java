/*
 * Small shared helpers. One reads a config file as JSON, from the APK's META-INF first and from
 * assets when META-INF lacks it. Others copy a JSON object's top-level values into a string map
 * and read a stream as UTF-8 text. The last keeps a running per-day money total in the SDK's
 * preferences. Parse failures are logged and returned as null rather than thrown.
 */
package com.ck.sdk.utils;

import android.content.Context;

import com.ck.sdk.SDKTools;
import com.ck.sdk.utils.files.SPUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**通用工具*/
public class CommonUtil {
	private static final String TAG = "CommonUtil";
	private static final String GAME_PERSONAL_FILE = "gamepersonal.json";

	/**
	 * The text of fileName from the APK's META-INF when it is there, else from assets; null when
	 * in neither.
	 */
	private static String getDefaultMetaInfoOrAssetsText(Context context, String fileName) {
		String text = SDKTools.readMetaInf(context, fileName);
		return text != null ? text : SDKTools.readAssets(context, fileName);
	}

	public static JSONArray getDefaultMetaInfoOrAssetsJsonArray(Context context, String fileName) {
		String text = getDefaultMetaInfoOrAssetsText(context, fileName);
		try {
			return text == null ? null : new JSONArray(text);
		} catch (JSONException e) {
			LogUtil.iT(TAG, fileName + " is not a JSON array: " + e);
			return null;
		}
	}

	/**
	 * 游戏个性化配置 gamepersonal.json；没有时为null
	 */
	public static JSONObject getGamePersonal(Context context) {
		String text = getDefaultMetaInfoOrAssetsText(context, GAME_PERSONAL_FILE);
		try {
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			LogUtil.iT(TAG, GAME_PERSONAL_FILE + " is not a JSON object: " + e);
			return null;
		}
	}

	/**
	 * Copies each top-level value of json into map as a string, and returns map.
	 */
	public static HashMap<String, String> parseJSON2Map(JSONObject json, HashMap<String, String> map) {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Numbers and nested values go in as their string form, and a key already in the map
			// is overwritten.
			map.put(key, json.optString(key));
		}
		return map;
	}

	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads in 4 KB chunks until read returns -1. The stream is not closed here, so the caller
		// must close it.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	/**
	 * 记录当天运营商计费总额（分），存为 "totalMoney" = "<金额>_<当天零点>"；跨天后从0重新累计
	 */
	public static void SetTotalMoney(Context context, int money) {
		long zeroTime = TimeUtils.getZeroTime();
		String[] stored = SPUtil.getString(context, "totalMoney", "0_" + zeroTime).split("_");
		// The stored value is "<amount>_<midnight millis>". If its day equals today's midnight D,
		// the amount carries over: "300_D" plus money 200 stores "500_D". If it holds an earlier
		// midnight, the count restarts, and the same call stores "200_D".
		int today = Long.parseLong(stored[1]) == zeroTime ? Integer.parseInt(stored[0]) : 0;
		SPUtil.setString(context, "totalMoney", (today + money) + "_" + zeroTime);
	}
}
