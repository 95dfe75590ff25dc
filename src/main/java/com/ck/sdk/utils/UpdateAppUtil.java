/*
 * Asks the server whether a newer app build exists. checkUpdateApp posts the installed version
 * code and, on success, stores the answer's result in preferences. If the result's versionCode
 * beats the installed one, it shows a dialog whose positive button opens the result's url in a
 * viewer. "Later" just closes the dialog, and failures are only logged, with no dialog.
 */
package com.ck.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpAsyncTask;

import org.json.JSONObject;

/**
 * 应用更新检查。The server's update data ({versionCode, url, msg}) is kept as "updateApkData"; CKPay
 * holds pay while it asks for an update.
 */
public class UpdateAppUtil {
	private static final String TAG = "UpdateAppUtil";
	private static final String UPDATE_URL_SUFFIX = "/ck/app/update";

	/**
	 * True when the data names a newer version code than the installed one.
	 */
	public static boolean analysData(JSONObject json, Context context) {
		// A missing versionCode reads as 0, which never beats an installed code of 0 or more, so
		// no update is offered.
		return json.optInt("versionCode") > DeviceUtil.getVersionCode(context);
	}

	public static void checkUpdateApp(final Activity activity) {
		RequestBean requestBean = new RequestBean();
		requestBean.setApiUrl(CKSDK.getInstance().getSdkSwichUrl() + UPDATE_URL_SUFFIX);
		requestBean.addParam("versionCode", DeviceUtil.getVersionCode(activity));
		new HttpAsyncTask<JSONObject>(activity) {
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				JSONObject data = result == null || result.optInt("resultCode", -1) != 0 ? null : result.optJSONObject("result");
				if (data == null) {
					LogUtil.iT(TAG, "更新检查失败：" + result);
					return;
				}
				// The data is stored before the version test, so it is kept even when no update is
				// offered.
				SPUtil.setString(activity, "updateApkData", data.toString());
				if (analysData(data, activity)) {
					showUpdateDialog(activity, data);
				}
			}
		}.execute(requestBean);
	}

	private static void showUpdateDialog(final Activity activity, final JSONObject data) {
		// The dialog is built on the Activity, which must still be showing when the answer
		// arrives.
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(UniR.getStringId("cksdk_update_title")))
				.setMessage(data.optString("msg"))
				.setPositiveButton(activity.getString(UniR.getStringId("cksdk_update_now")), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url"))));
					}
				})
				.setNegativeButton(activity.getString(UniR.getStringId("cksdk_update_later")), null)
				.show();
	}
}
