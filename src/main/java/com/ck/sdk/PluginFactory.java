/*
 * Reads plugin and developer configuration from assets and builds plugins by reflection.
 * loadPluginInfo fills the type-to-class map that initPlugin and initPluginByContext look up, so
 * it must run before them. Each lookup then calls the class's one-argument constructor. A missing
 * or malformed config file reads as an empty JSON object, leaving no plugins or no params instead
 * of failing.
 */
package com.ck.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ck.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件工厂：assets里的 ck_plugin_config.json 指定每种插件类型（Constants 的 1..8）的实现类，
 * ck_developer_config.json 存放开发者参数。
 */
public class PluginFactory {
	private static final String TAG = "PluginFactory";
	private static final String PLUGIN_CONFIG = "ck_plugin_config.json";
	private static final String DEVELOPER_CONFIG = "ck_developer_config.json";
	private static PluginFactory instance;
	private final Map<Integer, String> supportedPlugins = new HashMap<>();

	private PluginFactory() {
	}

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	/**
	 * A config file of assets as a JSON object; empty when absent or unreadable.
	 */
	private static JSONObject readConfig(Context context, String fileName) {
		String text = SDKTools.readAssets(context, fileName);
		if (text != null) {
			try {
				// A file holding a JSON array or plain text throws here and falls through to the
				// empty object.
				return new JSONObject(text);
			} catch (JSONException e) {
				Log.e(TAG, fileName + " is not a JSON object", e);
			}
		}
		return new JSONObject();
	}

	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 开发者参数，文件缺失时为空参数，不为null
	 */
	public SDKParams getSDKParams(Context context) {
		JSONObject json = readConfig(context, DEVELOPER_CONFIG);
		Map<String, String> params = new HashMap<>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString turns numbers and booleans into text, e.g. 5 becomes "5", so every value
			// reaches SDKParams as a string.
			params.put(key, json.optString(key));
		}
		return new SDKParams(params);
	}

	/**
	 * A new instance of the plugin configured for type, through its (Activity) constructor with
	 * CKSDK's Activity; null when none is configured or it cannot be built.
	 */
	public Object initPlugin(int type) {
		return newPlugin(type, Activity.class, CKSDK.getInstance().getContext());
	}

	/**
	 * As initPlugin, through the plugin's (Context) constructor.
	 */
	public Object initPluginByContext(int type, Context context) {
		return newPlugin(type, Context.class, context);
	}

	public void loadPluginInfo(Context context) {
		supportedPlugins.clear();
		JSONObject json = readConfig(context, PLUGIN_CONFIG);
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Keys must be decimal integers such as "3"; a non-numeric key throws
			// NumberFormatException out of this method and leaves the map partly filled.
			supportedPlugins.put(Integer.valueOf(key), json.optString(key));
		}
		LogUtil.iT(TAG, "plugins=" + supportedPlugins);
	}

	private Object newPlugin(int type, Class<?> argType, Object arg) {
		String className = supportedPlugins.get(type);
		if (className == null) {
			LogUtil.iT(TAG, "没有配置插件类型 " + type);
			return null;
		}
		try {
			// The constructor must be declared with exactly argType, so a class with only a
			// (Context) constructor is not found through initPlugin's Activity lookup, and the
			// reverse. Any failure, a missing class included, returns null.
			return Class.forName(className).getDeclaredConstructor(argType).newInstance(arg);
		} catch (Exception e) {
			Log.e(TAG, "插件初始化失败 " + className, e);
			return null;
		}
	}
}
