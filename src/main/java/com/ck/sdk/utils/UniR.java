package com.ck.sdk.utils;

import android.content.Context;

import com.ck.sdk.CKSDK;

/**
 * Looks resources up by name in the running app's package, so the SDK needs no R class of its own.
 */
public class UniR {
	public static int getStringId(String name) {
		Context context = CKSDK.getInstance().getApplication();
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
