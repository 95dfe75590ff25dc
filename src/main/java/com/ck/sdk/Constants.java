/*
 * Holds shared constants: default hostnames, the online and offline game_type values, pay SDK type
 * codes and plugin type codes, plus helpers that build server path suffixes. Most suffixes are
 * fixed strings, but the BySdkName variants embed CHANNEL_SDKNAME from CKSDK's params.
 * getEvent_Url falls back to a built-in host when Event_URL is missing.
 */
package com.ck.sdk;

import com.ck.sdk.utils.LogUtil;

/**定义常量类*/
public class Constants {
	

	/**
	 * 默认在线域名
	 */
	public static final String DEF_ONLINE_HOSTNAME = "ol.game-sdk.example";
	
	//默认的离线域名
	public static final String DEF_OFFLINE_HOSTNAME = "open.game-sdk.example";
	
	/**游戏在线变量*/
	public final static int GAME_ONLINE =1;

	/**游戏离线变量*/
	public final static int GAME_OFFLINE =0;

	//渠道类型
	public static final int PAYTYPE_UNKNOWN = 100;
	/**
	 * CKSDK.onPayResult adds to the total money only for codes above PAYTYPE_UNKNOWN (100) up to
	 * PAYTYPE_BOSS (106).
	 */
	public static final int PAYTYPE_EGAME = 101;
	public static final int PAYTYPE_CTE = 102;
	public static final int PAYTYPE_MM = 103;
	/**
	 * CKSDK.isEgamePlatform compares this code, as the string "104", with CK_CHANNELID.
	 */
	public static final int PAYTYPE_ANDGAME = 104;
	public static final int PAYTYPE_UNIPAY = 105;
	public static final int PAYTYPE_BOSS = 106;
	public static final int PAYTYPE_IAPPAY = 126;//爱贝支付
	public static final int PAYTYPE_EASY_PAY = 127;//锐行支付
	public static final int PAYTYPE_ZX_WFT_PAY = 128;//中信WFT
	public static final int PAYTYPE_EASYPAY_ALIPAY = 129;//锐行支付宝支付
	public static final int PAYTYPE_EASYPAY_WEIXIN = 130;//微信移动支付
	public static final int PAYTYPE_HAILAN_H5 = 131;//海蓝支付
	/**
	 * Codes are not listed in numeric order: 121 to 125 follow here, after 126 to 131 above; each
	 * code must stay unique.
	 */
	public static final int PAYTYPE_WX = 121;
	public static final int PAYTYPE_MYCARD = 132;//mycard钱包支付
	public static final int PAYTYPE_ALIPAY = 122;
	public static final int PAYTYPE_MIDAS = 123;
	public static final int PAYTYPE_YINLIAN = 124;
	public static final int PAYTYPE_WFT_PAY = 125;
	public static final int PAYTYPE_YouLuo_WX_H5 = 133;//有落微信
	public static final int PAYTYPE_CHANNEL = 141; //渠道计费
	
	//插件类型
	public final static int PLUGIN_TYPE_USER = 1;

	public final static int PLUGIN_TYPE_PAY = 2;
	public final static int PLUGIN_TYPE_PUSH = 3;
	public final static int PLUGIN_TYPE_SHARE = 4;
	public final static int PLUGIN_TYPE_UPDATE = 5;
	public final static int PLUGIN_TYPE_AD = 6;
	public final static int PLUGIN_TYPE_STAT = 7;
	public final static int PLUGIN_TYPE_CRASH = 8;

	private static String getChannelSDKName() {
		String channelSDKName = CKSDK.getInstance().getSDKParams().getString("CHANNEL_SDKNAME");
		LogUtil.iT("", "channelSDKName == " + channelSDKName);
		return channelSDKName;
	}

	public static String getloginAuthSuffixBySdkName() {
		// For example, a CHANNEL_SDKNAME of "abc" gives "/netpay/login/abc/"; if getString returns
		// null, concatenation yields "/netpay/login/null/".
		return "/netpay/login/" + getChannelSDKName() + "/";
	}

	public static String getloginAuthSuffix() {
		return "/ck/online/app/login";
	}

	public static String getPayParamSuffix() {
		return "/ck/online/app/pay";
	}

	public static String getPayParamSuffixBySdkName() {
		return "/netpay/pay/" + getChannelSDKName() + "/";
	}

	public static String getPayWayUlrSuffix() {
		return "/ck/app/paymentway/payway";
	}
	
	/**
	 * 函数				:getEvent_Url
	 * 函数描述	:获取上传事件的URL
	 *                   
	 * @return 返回上传事件的URL
	 */
	public static String getEvent_Url() {	
		// getSDKParams never returns null, so only a missing Event_URL selects the built-in event
		// host.
		return CKSDK.getInstance().getSDKParams()!=null && CKSDK.getInstance().getSDKParams().getString("Event_URL")!=null?
				CKSDK.getInstance().getSDKParams().getString("Event_URL"):"http://support.event-host.example";
		
	}
	
	public static String getEventUlrSuffix(){
		return "/event";
	}
}
