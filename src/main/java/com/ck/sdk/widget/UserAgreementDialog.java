/*
 * Builds an AlertDialog whose title, message and OK button text are string resources looked up by
 * name through UniR. The OK button has no listener of its own.
 */
package com.ck.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.ck.sdk.utils.UniR;

/**用户协议对话框*/
public class UserAgreementDialog extends AlertDialog {
	public UserAgreementDialog(Context context) {
		super(context);
		setTitle(context.getString(UniR.getStringId("cksdk_user_agreement_title")));
		setMessage(context.getString(UniR.getStringId("cksdk_user_agreement_content")));
		setButton(BUTTON_POSITIVE, context.getString(UniR.getStringId("cksdk_dialog_ok")), (OnClickListener) null);
	}
}
