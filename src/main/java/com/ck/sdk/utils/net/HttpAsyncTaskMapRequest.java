package com.ck.sdk.utils.net;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts a request map as JSON to the map's "url" (see RequestParamUtil.getRequestBaseMap), which is
 * not sent; the result is the parsed JSON answer, or null when the request failed.
 */
public class HttpAsyncTaskMapRequest<T> extends BaseAsyncTask<HashMap<String, String>, Void, T> {

	public HttpAsyncTaskMapRequest(Context context) {
		super(context);
	}

	public HttpAsyncTaskMapRequest(Context context, boolean showDialog, boolean keepDialog) {
		super(context, showDialog, keepDialog);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(HashMap<String, String>... params) {
		HashMap<String, String> body = new HashMap<>(params[0]);
		String url = body.remove("url");
		return (T) HttpPostUtil.doHttpPostReturnJsonObjects(mContext, url, new JSONObject(body).toString());
	}
}
