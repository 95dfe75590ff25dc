package com.ck.sdk;

import android.content.Context;
import android.os.Bundle;

import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**SDK工具：meta-data、APK的META-INF、assets*/
public class SDKTools {
	private static final String TAG = "SDKTools";
	/**META-INF里的配置文件，其值优先于开发者参数*/
	private static final String META_INF_CONFIG = "ckconfig.properties";

	/**
	 * The application, for callers that hand in CKSDK's Activity before init() has set it.
	 */
	public static Context orApplication(Context context) {
		return context != null ? context : CKSDK.getInstance().getApplication();
	}

	/**
	 * The application's meta-data value as a string; null when absent.
	 */
	public static String getMetaData(Context context, String key) {
		Bundle metaData = PluginFactory.getInstance().getMetaData(context);
		Object value = metaData == null ? null : metaData.get(key);
		return value == null ? null : String.valueOf(value);
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The text after prefix in the first META-INF/&lt;prefix&gt;… entry of the installed APK, e.g. "3"
	 * for META-INF/ckchannel_3; "" when there is none.
	 */
	public static String getLogicChannel(Context context, String prefix) {
		String start = "META-INF/" + prefix;
		try (ZipFile apk = new ZipFile(orApplication(context).getApplicationInfo().sourceDir)) {
			Enumeration<? extends ZipEntry> entries = apk.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(start)) {
					return name.substring(start.length());
				}
			}
		} catch (IOException e) {
			LogUtil.iT(TAG, "APK不可读：" + e);
		}
		return "";
	}

	/**
	 * A value of META-INF/ckconfig.properties in the installed APK; null when the file or key is
	 * absent.
	 */
	public static String get_META_INF_Configs(Context context, String key) {
		String text = readMetaInf(context, META_INF_CONFIG);
		if (text == null) {
			return null;
		}
		Properties properties = new Properties();
		try {
			properties.load(new StringReader(text));
		} catch (IOException e) {
			return null;
		}
		return properties.getProperty(key);
	}

	/**
	 * The text of assets/fileName; null when absent.
	 */
	public static String readAssets(Context context, String fileName) {
		try (InputStream in = orApplication(context).getAssets().open(fileName)) {
			return CommonUtil.readText(in);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The text of META-INF/fileName in the installed APK; null when absent.
	 */
	public static String readMetaInf(Context context, String fileName) {
		try (ZipFile apk = new ZipFile(orApplication(context).getApplicationInfo().sourceDir)) {
			ZipEntry entry = apk.getEntry("META-INF/" + fileName);
			if (entry == null) {
				return null;
			}
			try (InputStream in = apk.getInputStream(entry)) {
				return CommonUtil.readText(in);
			}
		} catch (IOException e) {
			return null;
		}
	}
}
