package com.ck.sdk.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds the waiting dialog of a network request (an order request keeps it up after its answer,
 * until CKSDK's pay result takes it down).
 */
public class CKCache {
	private static CKCache instance;
	private Dialog internatDialog;

	private CKCache() {
	}

	public static CKCache getInstance() {
		if (instance == null) {
			instance = new CKCache();
		}
		return instance;
	}

	/**
	 * Shows the waiting dialog; one at a time, so an earlier one is taken down first.
	 */
	@SuppressWarnings("deprecation")
	public void showInternatDialog(Context context) {
		removeInternatDialog();
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(UniR.getStringId("cksdk_network_waiting")));
		dialog.setCancelable(false);
		dialog.show();
		internatDialog = dialog;
	}

	public void removeInternatDialog() {
		if (internatDialog != null) {
			internatDialog.dismiss();
			internatDialog = null;
		}
	}
}
