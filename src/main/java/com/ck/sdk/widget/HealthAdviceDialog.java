/*
 * Builds an AlertDialog whose title, message and OK button text are string resources looked up by
 * name through UniR. The OK button has no listener of its own.
 */
package com.ck.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.ck.sdk.utils.UniR;

/**健康游戏忠告对话框*/
public class HealthAdviceDialog extends AlertDialog {
	public HealthAdviceDialog(Context context) {
		super(context);
		setTitle(context.getString(UniR.getStringId("cksdk_health_advice_title")));
		setMessage(context.getString(UniR.getStringId("cksdk_health_advice_content")));
		setButton(BUTTON_POSITIVE, context.getString(UniR.getStringId("cksdk_dialog_ok")), (OnClickListener) null);
	}
}
