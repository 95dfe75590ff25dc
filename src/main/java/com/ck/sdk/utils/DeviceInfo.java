/*
 * Gives device and app facts through parameterless static getters. Each getter passes the SDK's
 * application context to DeviceUtil, so callers need no Context of their own; CKSDK must already
 * hold its application when any getter runs. Each getter returns whatever DeviceUtil returns,
 * including its null results for ids the system refuses.
 */
package com.ck.sdk.utils;

import android.content.Context;
import android.provider.Settings;

import com.ck.sdk.CKSDK;

/**
 * The device facts that events and crash reports carry, read through the SDK's application.
 */
public class DeviceInfo {

	private static Context getContext() {
		return CKSDK.getInstance().getApplication();
	}

	public static String getAndroid_id() {
		// ANDROID_ID is read straight from secure settings instead of through DeviceUtil.
		return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getCpu_info() {
		return DeviceUtil.getCpuInfo();
	}

	public static String getIccid() {
		return DeviceUtil.getSIM(getContext());
	}

	public static String getImei() {
		return DeviceUtil.getIMEI(getContext());
	}

	public static String getImsi() {
		return DeviceUtil.getIMSI(getContext());
	}

	public static String getLang() {
		return DeviceUtil.getlanCountry(getContext());
	}

	public static String getNet_type() {
		return DeviceUtil.getNetType(getContext());
	}

	public static String getOs_version() {
		return DeviceUtil.getMobileOSLevel();
	}

	public static String getOs_version_name() {
		return DeviceUtil.getMobileOS();
	}

	public static String getPhone_model() {
		return DeviceUtil.getMobileModel();
	}

	public static String getSign_md5() {
		return DeviceUtil.getSignMd5(getContext());
	}

	public static int getVersion_code() {
		return DeviceUtil.getVersionCode(getContext());
	}

	public static String getVersion_name() {
		return DeviceUtil.getVersionName(getContext());
	}
}
