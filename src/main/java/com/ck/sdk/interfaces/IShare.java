/*
 * Share plugin contract; share reports its outcome through a CKShare.ShareCallback.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.bean.ShareParams;
import com.ck.sdk.plugin.CKShare;

/**分享插件接口*/
public interface IShare {
	void init();

	void share(ShareParams shareParams, CKShare.ShareCallback shareCallback);
}
