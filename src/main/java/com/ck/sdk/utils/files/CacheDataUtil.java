package com.ck.sdk.utils.files;

import android.content.Context;

/**
 * 用户缓存数据
 */
public class CacheDataUtil {
	/**
	 * Adds a paid amount (fen) to the user's total over all pay ways, kept as "userTotalMoney".
	 */
	public static void setUserTotalMoney(Context context, int money) {
		SPUtil.setLong(context, "userTotalMoney", SPUtil.getLong(context, "userTotalMoney", 0L) + money);
	}
}
