package com.ck.sdk.utils.net;

import android.content.Context;

import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**HTTP POST工具*/
public class HttpPostUtil {
	private static final String TAG = "HttpPostUtil";
	private static final int TIMEOUT = 10000;

	/**
	 * Posts body as JSON; the answer's text, or null when the request failed or the status was not
	 * 200.
	 */
	public static String doHttpPost(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.iT(TAG, url + " answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return CommonUtil.readText(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtil.iT(TAG, "请求失败 " + url + "：" + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The answer parsed as a JSON object; null when the request failed or the answer is not one.
	 */
	public static JSONObject doHttpPostReturnJsonObjects(Context context, String url, String body) {
		String text = doHttpPost(url, body);
		try {
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			LogUtil.iT(TAG, "返回数据不是JSON：" + text);
			return null;
		}
	}
}
