/*
 * Payment plugin contract: a single pay call taking the game's PayParams.
 */
package com.ck.sdk;

/**支付插件接口*/
public interface IPay {
	void pay(PayParams params);
}
