package com.ck.sdk.utils.net;

import android.content.Context;

import com.ck.sdk.bean.RequestBean;

/**
 * Posts RequestBean.toJson() to the bean's API url; the result is the parsed JSON answer, or null
 * when the request failed.
 */
public class HttpAsyncTask<T> extends BaseAsyncTask<RequestBean, Void, T> {

	public HttpAsyncTask(Context context) {
		super(context);
	}

	public HttpAsyncTask(Context context, boolean showDialog, boolean keepDialog) {
		super(context, showDialog, keepDialog);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(RequestBean... params) {
		RequestBean requestBean = params[0];
		return (T) HttpPostUtil.doHttpPostReturnJsonObjects(mContext, requestBean.getApiUrl(), requestBean.toJson());
	}
}
