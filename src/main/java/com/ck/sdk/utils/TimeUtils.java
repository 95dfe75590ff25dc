/*
 * Date helpers in the device's default time zone: midnight of the current day in epoch millis, and
 * a compact 14-digit timestamp string.
 */
package com.ck.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**时间工具*/
public class TimeUtils {
	/**
	 * 当天零点的毫秒时间
	 */
	public static long getZeroTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 格式化为 yyyyMMddHHmmss
	 */
	public static String getMMCPSTime(long time) {
		// Locale.US keeps the digits ASCII whatever the device locale is.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
	}
}
