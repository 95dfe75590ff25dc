/*
 * Supplies default IUser behavior for builds without a channel user SDK: music is always reported
 * enabled, and account center, logout and showing the account center all report false. Exit hands
 * control to the caller's ExitIAPListener. Every other login, level, store, settlement and data
 * hook is an empty no-op, so calls to them have no effect.
 */
package com.ck.sdk;

import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.CommandResultListener;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.IUser;

/**用户插件接口实现类*/
public class CKUserAdapter implements IUser {
	
	
	@Override
	public boolean isMusicEnabled() {
		return true;
	}
	
	@Override
	public void customCommand(PayParams params,  CommandResultListener listener) {
		
	}

	@Override
	public void exit(ExitIAPListener iapListener) {
		// Shows the exit UI through the caller's listener, so iapListener must not be null.
		iapListener.showExit();
	}

	@Override
	public boolean isSupportAccountCenter() {
		return false;
	}

	@Override
	public boolean isSupportLogout() {
		return false;
	}

	@Override
	public void login(String loginparams) {

	}

	@Override
	public void login() {

	}

	@Override
	public void logout() {

	}
	
	@Override
	public void moreGame() {
	}

	@Override
	public boolean showAccountCenter() {
		// Returns false, reporting that no account center was shown.
		return false;
	}

	@Override
	public void switchLogin() {

	}
	
	@Override
	public void exitLevel(int level, String name,boolean isPass) {

	}

	@Override
	public void toLevel(int level, String name) {

	}

	@Override
	public void toStore() {

	}
	
	@Override
	public void exitStore() {

	}

	@Override
	public void toSettlement() {

	}
	
	@Override
	public void exitSettlement() {

	}

	@Override
	public void toMainView() {

	}
	@Override
	public void exitMainView() {

	}
	
	@Override
	public void toSetting() {

	}

	@Override
	public void queryAntiAddiction() {

	}
	
	@Override
	public void submitExtraData(UserExtraData extraData) {

	}
	
	
	@Override
	public void realNameRegister() {
		
	}

	@Override
	public void asyncAction(String action, int amount) {

	}

}
