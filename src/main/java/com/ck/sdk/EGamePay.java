/*
 * Forwards pay requests to the EGameSDK singleton; the constructor ignores its Activity.
 */
package com.ck.sdk;

import android.app.Activity;

public class EGamePay implements IPay {
	public EGamePay(Activity activity){
	}
	
	@Override
	public void pay(PayParams params) {
		EGameSDK.getInstance().pay(params);
	}
}
