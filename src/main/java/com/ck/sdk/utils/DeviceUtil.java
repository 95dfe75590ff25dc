/*
 * Reads device, network, memory and package facts from Android system services and Build fields,
 * mostly as display strings. Telephony id reads are wrapped in try/catch, so a SecurityException
 * from a missing permission or newer Android limits becomes null instead of a crash. Failed
 * package lookups fall back to 0 or null. Memory sizes go through Formatter.formatFileSize, so
 * their text follows the device's locale.
 */
package com.ck.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息工具。Ids the system refuses (no permission, or Android 10 and later) come back null.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtil {

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// getAvailMemory and getTotalMemory both call this, so each call queries the system afresh.
	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no active network: getNetType then gives "NONE"
		// and isNetWorkAvailable gives false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static PackageInfo getPackageInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
	}

	/**
	 * 可用内存，如 "1.20 GB"
	 */
	public static String getAvailMemory(Context context) {
		return Formatter.formatFileSize(context, getMemoryInfo(context).availMem);
	}

	/**
	 * 硬件名和核数，如 "qcom,8"
	 */
	public static String getCpuInfo() {
		return Build.HARDWARE + "," + Runtime.getRuntime().availableProcessors();
	}

	/**
	 * 本应用已用的Java堆内存
	 */
	public static String getCurrAppUsageMemory(Context context) {
		Runtime runtime = Runtime.getRuntime();
		// Heap in use is the heap the VM has claimed minus its free part: 64 MB claimed with 16 MB
		// free gives 48 MB. Native memory is not counted.
		return Formatter.formatFileSize(context, runtime.totalMemory() - runtime.freeMemory());
	}

	public static String getIMEI(Context context) {
		try {
			return getTelephonyManager(context).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getIMSI(Context context) {
		try {
			return getTelephonyManager(context).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 语言和国家，如 "zh_CN"
	 */
	public static String getlanCountry(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	/**
	 * 系统版本名，如 "10"
	 */
	public static String getMobileOS() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * API级别，如 "29"
	 */
	public static String getMobileOSLevel() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * 当前网络类型名，如 "WIFI"、"MOBILE"；无网络时为 "NONE"
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that exists but is not connected also yields "NONE".
		return info != null && info.isConnected() ? info.getTypeName() : "NONE";
	}

	public static String getNetworkState(Context context) {
		return getNetType(context);
	}

	/**
	 * SIM卡序列号(ICCID)
	 */
	public static String getSIM(Context context) {
		try {
			return getTelephonyManager(context).getSimSerialNumber();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 应用签名的MD5（小写十六进制），取不到时为null
	 */
	@SuppressWarnings("deprecation")
	public static String getSignMd5(Context context) {
		try {
			PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed; an app with no signatures gives null.
			if (info.signatures == null || info.signatures.length == 0) {
				return null;
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// %02x pads each byte to two lowercase hex digits, so -1 becomes "ff" and 10
				// becomes "0a". A 16-byte MD5 therefore gives 32 characters.
				builder.append(String.format("%02x", b));
			}
			return builder.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getTotalMemory(Context context) {
		return Formatter.formatFileSize(context, getMemoryInfo(context).totalMem);
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		try {
			return getPackageInfo(context, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 stands for an unknown version. UpdateAppUtil.analysData compares the server's code
			// against this, so any positive server code then counts as newer.
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return getPackageInfo(context, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * True in the process named after the package, false in an app's other processes.
	 */
	public static boolean isMainProcess(Context context) {
		List<ActivityManager.RunningAppProcessInfo> processes =
				((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// The current process is matched by pid, and the result is whether its name equals
				// the package name. A process declared with android:process gets another name,
				// such as "pkg:remote".
				if (process.pid == Process.myPid()) {
					return context.getPackageName().equals(process.processName);
				}
			}
		}
		// When the list is null or has no entry for this pid, the process is taken to be the main
		// one.
		return true;
	}

	public static boolean isNetWorkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}
}
