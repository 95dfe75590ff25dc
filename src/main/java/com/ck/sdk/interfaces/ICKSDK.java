/*
 * Channel SDK contract: initSDK receives the activity, the developer params and a JSON object; the
 * other methods handle pay, login, exit, extra data and more games.
 */
package com.ck.sdk.interfaces;

import android.app.Activity;

import com.ck.sdk.PayParams;
import com.ck.sdk.SDKParams;
import com.ck.sdk.bean.UserExtraData;

import org.json.JSONObject;

/**渠道SDK接口*/
public interface ICKSDK {
	void initSDK(Activity activity, SDKParams sdkParams, JSONObject json);

	void pay(PayParams params);

	void exit(ExitIAPListener listener);

	void submitExtraData(UserExtraData userExtraData);

	void login();

	void moreGame();
}
