/*
 * Application callbacks relayed to a proxy object, matching CKApplication's attach, create and
 * configuration-change hooks.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**代理Application的接口，CKSDK按配置实例化并转发Application的回调*/
public interface IApplicationListener {
	void onProxyCreate();

	void onProxyAttachBaseContext(Context context);

	void onProxyConfigurationChanged(Configuration configuration);
}
