package com.ck.sdk.utils.net;

import org.json.JSONObject;

/**POST一个JSON对象*/
public class PostHttp {
	/**
	 * The answer's text; "" when the request failed.
	 */
	public static String sendPost(String url, JSONObject json) {
		String result = HttpPostUtil.doHttpPost(url, json.toString());
		return result == null ? "" : result;
	}
}
