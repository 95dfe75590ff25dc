package com.ck.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ck.sdk.AbstractSDKType;

/**运营商工具*/
public class CarriersUtil {

	/**
	 * The configured SDK type decides when there is one. Otherwise the SIM operator does: China
	 * Mobile (46000, 46002, 46004, 46007, 46008) gives CMCC_MM, China Unicom (46001, 46006, 46009)
	 * CUCC_WO and China Telecom (46003, 46005, 46011) CTCC_EGAME. No SIM or another operator gives
	 * CMCC_MM, the SDK's default.
	 */
	public static String getCarriersType(Context context, AbstractSDKType sdkType) {
		if (sdkType != null) {
			return sdkType.getCarriersType(context);
		}
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		LogUtil.iT("CarriersUtil", "simOperator=" + operator);
		if (operator == null) {
			return "CMCC_MM";
		}
		switch (operator) {
			case "46001":
			case "46006":
			case "46009":
				return "CUCC_WO";
			case "46003":
			case "46005":
			case "46011":
				return "CTCC_EGAME";
			default:
				return "CMCC_MM";
		}
	}
}
