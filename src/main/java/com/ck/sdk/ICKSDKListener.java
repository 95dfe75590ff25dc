package com.ck.sdk;

/**游戏注册的SDK结果回调*/
public interface ICKSDKListener {
	void onInitResult(InitResult result);

	void onLoginResult(LoginResult result);

	void onLogout();

	void onPayResult(PayResult result);

	/**
	 * @param code 反馈码，如 5 登录失败、11 支付失败
	 * @param msg 反馈消息
	 */
	void onResult(int code, String msg);

	void onSwitchAccount();
}
