package com.ck.sdk.utils;

import android.content.Context;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 域名有效性检查。The check runs on a worker thread; when it ends, whether the hosts answered or not,
 * the observers get each host's state, e.g. "http://h1=200;http://h2=unreachable;".
 */
public class MyHostObserverUtil {
	private static final String TAG = "MyHostObserverUtil";
	private static final int TIMEOUT = 5000;
	private static MyHostObserverUtil instance;
	private final MyHostOvservalble<String> myHostOvservalble = new MyHostOvservalble<>();

	private MyHostObserverUtil() {
	}

	public static MyHostObserverUtil getInstance() {
		if (instance == null) {
			instance = new MyHostObserverUtil();
		}
		return instance;
	}

	public MyHostOvservalble<String> getMyHostOvservalble() {
		return myHostOvservalble;
	}

	/**
	 * The HTTP status a host answered with, "unreachable", or "no network" when the device has none.
	 */
	private static String checkHost(Context context, String host) {
		if (!DeviceUtil.isNetWorkAvailable(context)) {
			return "no network";
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(host).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			int code = connection.getResponseCode();
			connection.disconnect();
			return String.valueOf(code);
		} catch (IOException e) {
			return "unreachable";
		}
	}

	public void checkHostEffective(final Context context) {
		final String[] hosts = {CKSDK.getInstance().getOLHost(), CKSDK.getInstance().getSdkSwichUrl(),
				Constants.getEvent_Url()};
		new Thread() {
			@Override
			public void run() {
				StringBuilder state = new StringBuilder();
				for (String host : hosts) {
					state.append(host).append('=').append(checkHost(context, host)).append(';');
				}
				LogUtil.iT(TAG, "域名检查结束：" + state);
				myHostOvservalble.notifyObservers(state.toString());
			}
		}.start();
	}
}
