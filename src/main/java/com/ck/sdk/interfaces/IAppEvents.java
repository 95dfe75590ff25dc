/*
 * Analytics plugin contract for init, registration, login, role creation, tutorial, store visits,
 * and pay start, success and failure. setEvent takes either extra data or an event name.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.PayParams;
import com.ck.sdk.bean.UserExtraData;

/**应用事件统计插件接口*/
public interface IAppEvents {
	void init();

	void createRole(UserExtraData extraData);

	void login(String uid);

	void payFail(PayParams params);

	void payStart(PayParams params);

	void paySucess(PayParams params);

	void register(String uid);

	void setEvent(UserExtraData extraData);

	void setEvent(String eventName);

	void toOLStore();

	void tutorialCompleted(UserExtraData extraData);
}
