/*
 * Lifecycle events of the game's Activity that CKSDK relays to plugins; ActivityCallbackAdapter
 * gives empty defaults for all of them.
 */
package com.ck.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**插件需要的Activity生命周期回调，CKSDK按注册顺序转发*/
public interface IActivityCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onCreate();

	void onNewIntent(Intent intent);

	void onPause();

	void onRestart();

	void onResume();

	void onStart();

	void onStop();

	void onDestroy();
}
