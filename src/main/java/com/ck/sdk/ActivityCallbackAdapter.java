/*
 * Implements every IActivityCallback method as a no-op, so a plugin subclasses it and overrides
 * only the lifecycle events it needs; any event left unoverridden is ignored.
 */
package com.ck.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**IActivityCallback的空实现，插件只覆盖需要的回调*/
public class ActivityCallbackAdapter implements IActivityCallback {
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}
}
