package com.ck.sdk.utils.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ck.sdk.utils.CKCache;

/**
 * AsyncTask with the caller's Context and, optionally, a waiting dialog: shown before the work,
 * and taken down after it unless keepDialog asks to leave it up (CKSDK's pay result takes it down).
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected Context mContext;
	private final boolean showDialog;
	private final boolean keepDialog;

	public BaseAsyncTask(Context context) {
		this(context, false, false);
	}

	public BaseAsyncTask(Context context, boolean showDialog, boolean keepDialog) {
		this.mContext = context;
		this.showDialog = showDialog;
		this.keepDialog = keepDialog;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			CKCache.getInstance().showInternatDialog(mContext);
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (showDialog && !keepDialog) {
			CKCache.getInstance().removeInternatDialog();
		}
	}
}
