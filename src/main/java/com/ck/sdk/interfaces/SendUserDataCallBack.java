/*
 * Reports whether the CK server accepted the user data, with a message on failure.
 */
package com.ck.sdk.interfaces;

/**sendUserDataToCkServer的结果回调*/
public interface SendUserDataCallBack {
	void sendUserDataSuccess();

	void sendUserDataFail(String msg);
}
