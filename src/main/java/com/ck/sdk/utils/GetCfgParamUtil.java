/*
 * Fetches the standalone-game config for each getCfgparam call. It builds the pay-way request map
 * and posts it on an AsyncTask. Back on the main thread, it stores the answer's result object and
 * its flag in the SDK preferences. A failed request, a resultCode other than 0, or a missing
 * result only logs, and leaves the values stored by earlier calls untouched.
 */
package com.ck.sdk.utils;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpAsyncTaskMapRequest;
import com.ck.sdk.utils.net.RequestParamUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 单机游戏的服务器配置。The answer's result is kept as "jsonSdkResult" (money, totalMoney, read by
 * CKPay.getPayList) and its payUseChannel flag as "payUseChannel" (read by CKSDKAdapter.onCKPayFail).
 */
public class GetCfgParamUtil {
	private static final String TAG = "GetCfgParamUtil";
	private static GetCfgParamUtil instance;

	private GetCfgParamUtil() {
	}

	public static GetCfgParamUtil getInstance() {
		if (instance == null) {
			instance = new GetCfgParamUtil();
		}
		return instance;
	}

	public void getCfgparam() {
		HashMap<String, String> request = RequestParamUtil
				.getRequestBaseMap(CKSDK.getInstance().getSdkSwichUrl() + Constants.getPayWayUlrSuffix());
		request.putAll(RequestParamUtil.getPayWayRequest());
		new HttpAsyncTaskMapRequest<JSONObject>(CKSDK.getInstance().getContext()) {
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// A missing resultCode reads as -1, so it counts as a failure.
				JSONObject data = result == null || result.optInt("resultCode", -1) != 0 ? null : result.optJSONObject("result");
				if (data == null) {
					LogUtil.iT(TAG, "获取配置失败：" + result);
					return;
				}
				SPUtil.setString(mContext, "jsonSdkResult", data.toString());
				SPUtil.setBoolean(mContext, "payUseChannel", data.optBoolean("payUseChannel"));
			}
		}.execute(request);
	}
}
