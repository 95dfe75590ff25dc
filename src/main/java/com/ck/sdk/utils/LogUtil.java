package com.ck.sdk.utils;

import android.util.Log;

/**日志工具*/
public class LogUtil {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Logs any value; null prints as "null".
	 */
	public static void iT(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
