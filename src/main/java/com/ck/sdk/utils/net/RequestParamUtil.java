/*
 * Builds RequestBean objects for login and order placement, plus plain string maps for other
 * requests, taking hosts and IDs from the CKSDK singleton. The online-game flag decides whether a
 * URL uses the online host (getOLHost with a /netpay/ path) or the switch URL (getSdkSwichUrl with
 * an /offlinepay/ path). The channel callback URL also checks SDKParams.getGameType. The base
 * builders create a bean with an action code and a default URL. The BySdkName overloads then
 * replace that URL with a per-SDK endpoint and add notify URLs. Every pay overload funnels into
 * the five-argument builder, which passes null for a missing verifyInfo and "" for a missing
 * channelPayType.
 */
package com.ck.sdk.utils.net;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.PayParams;
import com.ck.sdk.SDKParams;
import com.ck.sdk.bean.CellInfo;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CellLocationUtil;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.LogUtil;

import java.util.HashMap;

/**
 * 网络请求参数的工具类
 * */
public class RequestParamUtil {
	
	/**
	 * Action codes stored on each bean through setAction: 1001 for login beans, 1002 for order
	 * beans.
	 */
	private static final int ACTION_LOGIN = 1001;
	private static final int ACTION_PAY = 1002;

	/**
	 * Fallback version segment for callback URLs when the caller's version is empty, and the
	 * version sent by the two-argument login overload.
	 */
	private static final String sdknameDefaultVersion = "1.1.0";
	

	
	//获取渠道回调地址
	private static String getChannelCallbackUrl(String sdkname,String version){
		String notifyUrl = "";
		// Example: online flag true with game type GAME_OFFLINE gives the offline callback; online
		// true with any other type gives the online callback; online false gives the offline
		// callback whatever the game type.
		if (CKSDK.getInstance().isOnlineGame()) {
			int gameType = SDKParams.getGameType();
			if (gameType == Constants.GAME_OFFLINE) {
				notifyUrl = getOfflineChannelCallbackUrl(sdkname,version);
			}else{
				notifyUrl = getOnlineChannelCallbackUrl(sdkname,version);
			}
		}else{
			notifyUrl = getOfflineChannelCallbackUrl(sdkname,version);
		}
		
		LogUtil.iT("", "渠道回调地址： "+notifyUrl);
		return notifyUrl;
	}
	
	/**
	 * 获取登录请求loginSDKName 请求参数
	 * */
	public static RequestBean getLoginRequesBeanBySdkName(Object verifyInfo,String sdkname){
		// Sends the default version "1.1.0" in the body.
		return getLoginRequesBeanBySdkName(verifyInfo, sdkname, sdknameDefaultVersion);
	}
	
	public static RequestBean getLoginRequesBeanBySdkName(Object verifyInfo,String sdkname,String version){
		// The bean comes back with the generic login-auth URL, which the per-SDK URL chosen below
		// overwrites.
		RequestBean loginRequestBean = getLoginRequestBean(version, verifyInfo);
		String loginUrl = "";
		if (CKSDK.getInstance().isOnlineGame()){
			loginUrl = getOnlineLoginUrl(sdkname);
		}else{
			loginUrl = getLoginUrl(sdkname);
		}
		loginRequestBean.setApiUrl(loginUrl);
		return loginRequestBean;
	}

	/**
	 * 登录sdk 标准接口版本v1
	 * */
	@Deprecated
	public static RequestBean getLoginRequesBeanV1(Object verifyInfo){
		return getLoginRequestBean("10001", verifyInfo);
	}
	/**
	 * 获取登录请求参数体
	 * */
	public static RequestBean getLoginRequestBean(String version,Object verifyInfo){
		RequestBean loginRequestBean = new RequestBean();
		loginRequestBean.setAction(ACTION_LOGIN);
		// The default URL is always the online host plus the login-auth suffix, whatever the
		// online flag; the BySdkName overloads replace it, while the V1 path keeps it.
		loginRequestBean.setApiUrl(CKSDK.getInstance().getOLHost()+Constants.getloginAuthSuffix());
		loginRequestBean.addParam("version", version);
		// verifyInfo is stored as a plain Object; how it is serialised is up to RequestBean.
		loginRequestBean.addParam("verifyInfo", verifyInfo);
		
		System.out.println(loginRequestBean.toJson());
		return loginRequestBean;
	}
	//获取单机登录地址
	private static String getLoginUrl(String sdkName){
		// Example: sdkName "abc" gives the switch URL followed by "/offlinepay/login/abc/", with
		// the trailing slash.
		String loginUrl = CKSDK.getInstance().getSdkSwichUrl()+"/offlinepay/login/"+sdkName+"/";
		LogUtil.iT("", "单机登录地址： "+loginUrl);
		return loginUrl;
	}
	//获取单机渠道回调地址
	private static String getOfflineChannelCallbackUrl(String sdkName,String version){
		// A null or empty version falls back to sdknameDefaultVersion, so "" from the pay
		// overloads yields ".../offlinepay/callback/<sdk>/1.1.0/".
		if (!TextUtils.isEmpty(version)) {
			return CKSDK.getInstance().getSdkSwichUrl()+"/offlinepay/callback/"+sdkName+"/"+version+"/";
		}else{
			return CKSDK.getInstance().getSdkSwichUrl()+"/offlinepay/callback/"+sdkName+"/"+sdknameDefaultVersion+"/";
		}
		
	}
	//获取单机下单地址
	private static String getOfflinePayOrderUrl(String sdkname){
		String urlString = CKSDK.getInstance().getSdkSwichUrl()+"/offlinepay/pay/"+sdkname+"/";
		LogUtil.iT("", "单机下单地址： "+urlString);
		return urlString;
	}
	
	//获取网游渠道回调地址
	private static String getOnlineChannelCallbackUrl(String sdkname,String version){
		// Same fallback rule as the offline callback, but on the online host.
		if (!TextUtils.isEmpty(version)) {
		    return CKSDK.getInstance().getOLHost()+"/netpay/callback/"+sdkname+"/"+version+"/";
		}else{
			return CKSDK.getInstance().getOLHost()+"/netpay/callback/"+sdkname+"/"+sdknameDefaultVersion+"/";
		}
		
	}
	//获取网游登录地址
	private static String getOnlineLoginUrl(String sdkName){
		String loginUrl = CKSDK.getInstance().getOLHost()+"/netpay/login/"+sdkName+"/";
		LogUtil.iT("", "网游登录地址： "+loginUrl);
		return loginUrl;
	}
	
	//获取网游下单地址
	private static String getOnlinePayOrderUrl(String sdkname){
		String urlString = CKSDK.getInstance().getOLHost()+"/netpay/pay/"+sdkname+"/";
		LogUtil.iT("", "网游下单地址： "+urlString);
		return urlString;
	}
	
	private static String getPayOrderUrl(String sdkName){
		String payOrderUrl = "";
	    // Unlike the callback URL, the order URL depends only on the online flag, not on the game
	    // type.
	    if (CKSDK.getInstance().isOnlineGame()) {
	    	payOrderUrl = getOnlinePayOrderUrl(sdkName);
		}else{
			payOrderUrl = getOfflinePayOrderUrl(sdkName);
		}
		return payOrderUrl;
	}
	
	/**
	 * 获取请求支付请求 loginSDKName 的参数
	 * */
	public static RequestBean getPayRequesBeanBySdkName(String paySdkname,int payType,PayParams payParams){
		// Convenience overloads fill in null verifyInfo and/or an empty channelPayType, then call
		// the five-argument version.
		return getPayRequesBeanBySdkName(null, paySdkname, "", payType, payParams);
	}
	
	public static RequestBean getPayRequesBeanBySdkName(Object verifyInfo,String paySdkname,int payType,PayParams payParams){
		return getPayRequesBeanBySdkName(verifyInfo, paySdkname, "", payType, payParams);
	}

	public static RequestBean getPayRequesBeanBySdkName(String paySdkname,String channelPayType,int payType,PayParams payParams){
		return getPayRequesBeanBySdkName(null, paySdkname, channelPayType, payType, payParams);
	}

	public static RequestBean getPayRequesBeanBySdkName(Object verifyInfo,String paySdkname,String channelPayType,int payType,PayParams payParams){
		RequestBean payOrderRequestBean = null;
		// Needs a non-empty SDK name and non-null payParams; otherwise it logs and returns null,
		// so callers must check the result.
		if (!TextUtils.isEmpty(paySdkname)&&payParams!=null) {
			// channelPayType goes into the version slot, so it is sent as the "version" parameter
			// and is also used as the callback URL's version segment below.
			payOrderRequestBean = getPayRequestBean(verifyInfo, channelPayType, payParams.getProductId(), payType,payParams.getExtension(),payParams.getPrice());
			// Replaces the default switch-URL endpoint set in getPayRequestBean with the per-SDK
			// order URL.
			payOrderRequestBean.setApiUrl(getPayOrderUrl(paySdkname));
			payOrderRequestBean.addParam("payNotifyUrl", payParams.getPayNotifyUrl());
			// Two notify URLs are sent: the game's own URL from payParams, and the channel
			// callback built here.
			payOrderRequestBean.addParam("notifyUrl", getChannelCallbackUrl(paySdkname, channelPayType));
		}else{
			LogUtil.iT("", "下单必要参数缺失");
		}
		return payOrderRequestBean;
	}

	public static RequestBean getPayRequesBeanBySdkNameAndChannelPayType(String paySdkname,PayParams payParams){
		return getPayRequesBeanBySdkNameAndChannelPayType(null, paySdkname, payParams);
	}
	
	public static RequestBean getPayRequesBeanBySdkNameAndChannelPayType(Object verifyInfo,String paySdkname,PayParams payParams){
		// Channel-pay shortcut: payType is fixed to PAYTYPE_CHANNEL and channelPayType is empty,
		// so the callback path uses the default version.
		return getPayRequesBeanBySdkName(verifyInfo, paySdkname,"", Constants.PAYTYPE_CHANNEL, payParams);
	}
	
	/**
	 * 获取支付请求参数 v1.0版本
	 * */
	@Deprecated
	public static RequestBean getPayRequesBeanV1(Object verifyInfo,int payType,PayParams payParams){
		// Legacy form: fixed version "10001", the default switch-URL endpoint, and no channel
		// callback URL.
		RequestBean payOrderRequestBean = getPayRequestBean(verifyInfo, "10001", payParams.getProductId(), payType,payParams.getExtension(),payParams.getPrice());
		payOrderRequestBean.addParam("payNotifyUrl", payParams.getPayNotifyUrl());
		return payOrderRequestBean;
	}
	
	/**
	 * 获取支付请求参数 v1.0版本
	 * */
	@Deprecated
	public static RequestBean getPayRequesBeanV1(Object verifyInfo,String productId,int payType,String extension,int price){
		return getPayRequestBean(verifyInfo, "10001", productId, payType,extension,price);
	}
	
	private static RequestBean getPayRequestBean(Object verifyInfo,String version,String productId,int payType,String extension,int price){
		RequestBean payOrderRequestBean = new RequestBean();
		payOrderRequestBean.setAction(ACTION_PAY);
		// Only legacy V1 callers keep this default endpoint; the BySdkName path overwrites it.
		payOrderRequestBean.setApiUrl(CKSDK.getInstance().getSdkSwichUrl()+Constants.getPayParamSuffix());
		
		payOrderRequestBean.addParam("mmAppId", SDKParams.getMMAppID());
		payOrderRequestBean.addParam("userId", CKUser.getUserId());
		// Sent as Constants.GAME_ONLINE or GAME_OFFLINE, depending on the SDK's online flag.
		payOrderRequestBean.addParam("gameOnline", CKSDK.getInstance().isOnlineGame()?Constants.GAME_ONLINE:Constants.GAME_OFFLINE); //游戏是否是在线游戏 / 默认单机
		payOrderRequestBean.addParam("version", version);
		payOrderRequestBean.addParam("price", price);
		payOrderRequestBean.addParam("productId", productId);
		// payType is sent as a string, while price stays an int.
		payOrderRequestBean.addParam("payType", payType+"");
		payOrderRequestBean.addParam("verifyInfo", verifyInfo);
		payOrderRequestBean.addParam("extension", extension);
		
		System.out.println(payOrderRequestBean.toJson());
		return payOrderRequestBean;
	}
	
	public static HashMap<String, String> getPayWayRequest(){
    	// Collects app, channel, OS, device, SIM and cell-location values; any value may be null
    	// if the source returns none.
    	HashMap<String, String> map = new HashMap<String, String>();
		String channelId = CKSDK.getInstance().getSDKParams().getString("CK_CHANNELID");
		// carriers is null when the carrier suffix is empty; otherwise it is the suffix's first
		// four characters.
		map.put("carriers", TextUtils.isEmpty(CKSDK.getInstance().getCarriersSubfix())?null:CKSDK.getInstance().getCarriersSubfix().substring(0, 4));
		map.put("ckappId", CKSDK.getInstance().getCKAppID()+"");
		// Joins two SDK parameters with a semicolon, e.g. "A;B".
		map.put("appIds", CKSDK.getInstance().getSDKParams().getString("AppID")+";"+CKSDK.getInstance().getSDKParams().getString("ANDGAME_APPID"));
		map.put("channelId", channelId);//渠道id
		map.put("version", DeviceUtil.getVersionName(CKSDK.getInstance().getContext())); //游戏版本
		map.put("osVersion", DeviceUtil.getMobileOSLevel());
		map.put("osVersionName", DeviceUtil.getMobileOS());
		map.put("androidId", Settings.Secure.getString(CKSDK.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID)); //设备id
            Context mContext = CKSDK.getInstance().getContext();
            map.put("imei", DeviceUtil.getIMEI(mContext)); //唯一表示移动设备的id
            map.put("imsi", DeviceUtil.getIMSI(mContext)); //唯一表示用户的id
            map.put("simNO", DeviceUtil.getSIM(mContext));

            // Cell keys are added only when cell info is returned; otherwise they are absent from
            // the map, not null.
            CellInfo cellInfo = CellLocationUtil.getCellInfo(mContext);
            if (cellInfo!=null) {
            	map.put("mcc", cellInfo.getMobileCountryCode());
            	map.put("mnc", cellInfo.getMobileNetworkCode());
            	
            	map.put("lac", cellInfo.getLocationAreaCode());
            	map.put("ci", cellInfo.getCellId());
            	
                map.put("sid", cellInfo.getSid());
                map.put("nid", cellInfo.getNid());
                map.put("bid", cellInfo.getBid());
            }
        return map;
    }
	
	public static HashMap<String, String> getRequestBaseMap(String url){
		// Minimal map: app ID and current channel converted to strings, plus the caller's URL
		// unchanged.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ckAppId", CKSDK.getInstance().getCKAppID()+"");
        map.put("ckChannelId", CKSDK.getInstance().getCurrChannel()+"");
        map.put("url", url);
        return map;
	}

}
