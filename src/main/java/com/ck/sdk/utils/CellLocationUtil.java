/*
 * Reads the serving cell's identity from TelephonyManager into a CellInfo. The country and network
 * codes are split from the network operator string. The location's class then decides which ids
 * are set: GSM area and cell ids, or CDMA system, network and base-station ids. A missing cell
 * location gives null, and so does any exception, such as a refused location permission.
 */
package com.ck.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.ck.sdk.bean.CellInfo;

/**基站信息工具*/
public class CellLocationUtil {

	/**
	 * The serving cell, or null when there is none or location access is refused.
	 */
	@SuppressLint("MissingPermission")
	@SuppressWarnings("deprecation")
	public static CellInfo getCellInfo(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation location = tm.getCellLocation();
			if (location == null) {
				return null;
			}
			CellInfo cellInfo = new CellInfo();
			// The network operator is mcc (3 digits) followed by mnc, e.g. "46003".
			String operator = tm.getNetworkOperator();
			// The split needs more than three characters, so "46003" gives country code "460" and
			// network code "03". A shorter or empty operator leaves both codes unset.
			if (operator != null && operator.length() > 3) {
				cellInfo.setMobileCountryCode(operator.substring(0, 3));
				cellInfo.setMobileNetworkCode(operator.substring(3));
			}
			if (location instanceof GsmCellLocation) {
				GsmCellLocation gsm = (GsmCellLocation) location;
				cellInfo.setLocationAreaCode(String.valueOf(gsm.getLac()));
				cellInfo.setCellId(String.valueOf(gsm.getCid()));
			} else if (location instanceof CdmaCellLocation) {
				CdmaCellLocation cdma = (CdmaCellLocation) location;
				cellInfo.setSid(String.valueOf(cdma.getSystemId()));
				cellInfo.setNid(String.valueOf(cdma.getNetworkId()));
				cellInfo.setBid(String.valueOf(cdma.getBaseStationId()));
			}
			return cellInfo;
		} catch (Exception e) {
			return null;
		}
	}
}
