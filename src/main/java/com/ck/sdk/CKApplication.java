/*
 * Forwards the Application's attach, create and configuration-change callbacks to CKSDK, and holds
 * the per-process session id and event sequence counter.
 */
package com.ck.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 游戏的Application（或其父类），把Application的回调交给CKSDK
 */
public class CKApplication extends Application {
	/**本进程的会话id，随每个事件上报*/
	public static final String sessionId = UUID.randomUUID().toString();
	/**本会话内事件的顺序号*/
	public static final AtomicInteger sid_index = new AtomicInteger(0);

	@Override
	protected void attachBaseContext(Context base) {
		// super first, so the SDK's preferences work during the attach.
		super.attachBaseContext(base);
		// Both this application and the raw base context are passed on.
		CKSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CKSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// super.onCreate runs first here too, so CKSDK sees a created application.
		CKSDK.getInstance().onAppCreate(this);
	}
}
