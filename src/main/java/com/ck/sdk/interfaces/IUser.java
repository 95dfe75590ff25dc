/*
 * User plugin contract for login variants, logout, account switching and center, exit and more
 * games. It also holds the hooks the game calls on entering or leaving levels, store, settlement,
 * main view and settings. toLevel and exitLevel take an int level number plus a name.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.PayParams;
import com.ck.sdk.bean.UserExtraData;

/**用户插件接口*/
public interface IUser {
	boolean isMusicEnabled();

	void customCommand(PayParams params, CommandResultListener listener);

	void exit(ExitIAPListener iapListener);

	boolean isSupportAccountCenter();

	boolean isSupportLogout();

	void login(String loginparams);

	void login();

	void logout();

	void moreGame();

	boolean showAccountCenter();

	void switchLogin();

	void exitLevel(int level, String name, boolean isPass);

	void toLevel(int level, String name);

	void toStore();

	void exitStore();

	void toSettlement();

	void exitSettlement();

	void toMainView();

	void exitMainView();

	void toSetting();

	void queryAntiAddiction();

	void submitExtraData(UserExtraData extraData);

	void realNameRegister();

	void asyncAction(String action, int amount);
}
