/*
 * Acts as the process-wide singleton hub between the host app and the SDK's plugins. The proxy
 * Application calls onAppAttachBaseContext first, which loads plugin info and developInfo, picks
 * the carrier suffix and builds up to three IApplicationListener objects named in metadata.
 * onAppCreate then starts the push and crash plugins and forwards onCreate to those listeners. The
 * game's Activity later calls init, which stores the Activity that many getters read, starts the
 * plugins, and holds back the upload task, update check and online-or-config branch until the
 * host-check observer fires. Activity lifecycle calls fan out to registered IActivityCallback
 * objects, and result callbacks fan out to ICKSDKListener objects.
 */
package com.ck.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.database.CkEventTool.EventType;
import com.ck.sdk.database.UploadEventRunable;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKAd;
import com.ck.sdk.plugin.CKAppEvents;
import com.ck.sdk.plugin.CKCrash;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKPush;
import com.ck.sdk.plugin.CKShare;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CKCache;
import com.ck.sdk.utils.CarriersUtil;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.GetCfgParamUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.MyHostObserver;
import com.ck.sdk.utils.MyHostObserverUtil;
import com.ck.sdk.utils.MyHostOvservalble;
import com.ck.sdk.utils.UpdateAppUtil;
import com.ck.sdk.utils.files.CacheDataUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 底层SDK管理类
 */
public class CKSDK {

	/**
	 * Prefixed onto metadata class names that start with a dot, so ".Foo" becomes "com.ck.sdk.Foo"
	 * in newApplicationInstance.
	 */
	private static final String DEFAULT_PKG_NAME = "com.ck.sdk";
	/**
	 * Passed to SDKTools.getLogicChannel by getLogicChannel as the key prefix for the logic
	 * channel string.
	 */
	private static final String LOGIC_CHANNEL_PREFIX = "ckchannel_";
	/**
	 * Metadata key base; onAppAttachBaseContext appends "_" and the carrier suffix, so each
	 * carrier can name its own proxy class, e.g. CK_APPLICATION_PROXY_NAME_CMCC_MM.
	 */
	private static final String APP_PROXY_NAME = "CK_APPLICATION_PROXY_NAME";
	private static final String APP_GAME_NAME = "CK_Game_Application";
	private static final String APP_CHANNEL_NAME = "CK_Channel_Application";
	/**
	 * SDK 单例
	 */
	private static CKSDK instance;
	
	private static String TAG = CKSDK.class.getSimpleName();
	
	/**自定义配置*/
    private SDKParams developInfo;
    
    /**
	 * 渠道id
	 */
	private int channel;
	
	/**
	 * 需要运行上下文  Activity
	 */
	private Activity context;

	/**反馈接口实例化对象列表*/
	private List<ICKSDKListener> listeners;
	/**
	 * Created in initTask on the Activity's main looper and handed to the upload runnable, which
	 * is posted on it.
	 */
	private Handler handler;
	/**代理Application的接口实例集合*/
	List<IApplicationListener> applicationListeners;
	/**事件上传任务*/
	UploadEventRunable uploadEventRunable ;
	private String sdkUserID=null;
	private int count=10;
	public boolean haveExit=false;
	private String AID;
	private Application application;
	private int sec = 60;
	/**
	 * Filled from PluginFactory in onAppAttachBaseContext; null before that call.
	 */
	private Bundle metaData;
	/**
	 * Set by onAppAttachBaseContext or setCarriersSubfix; it chooses both the CHANNEL_ key read
	 * into channelNo and the proxy Application metadata key.
	 */
	private String carriersSubfix;
	private String channelNo;
	
	/**
	 * Bound to the main looper in the constructor, so runOnMainThread works even before init
	 * supplies an Activity.
	 */
	private Handler mainThreadHandler;
	
	private CKSDK() {
		listeners = new ArrayList<>();
		// Created here rather than at its declaration near setActivityCallback; this allocation is
		// what makes the lifecycle loops usable from the first call.
		activityCallbacks = new ArrayList<>(1);
		applicationListeners = new ArrayList<>(2);
		mainThreadHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 函数        ：getInstance
	 * 函数描述：获取CKSDK实例，单例模式
	 *
	 * @return 返回实例
	 */
	public static CKSDK getInstance() {
		// Created lazily on first call; every later caller shares the same listener lists and
		// cached configuration.
		if (null == instance) {
			instance = new CKSDK();
		}
		return instance;
	}

	/**
	 * 初始化事件
	 */
	private void initEvent(){
		CkEventTool.setInit();
	}
	
	/**
	 * 初始化线程
	 */
	private void initTask(){
		// Reads context, so it can only run after init has stored the Activity; init reaches it
		// only through the host-check callback.
		handler=new Handler(context.getMainLooper());
		uploadEventRunable = new UploadEventRunable(handler,context);
		handler.post(uploadEventRunable);//启动上传任务
	}

	/**
	 * 函数				：newApplicationInstance
	 * 函数描述	：获取配置文件内的IApplicationListener实现类路径，
	 *                    并进行实例化
	 *
	 * @param application
	 * @param key 在配置文件内的名称
	 * @return IApplicationListener 实例，失败时为null
	 */
	private IApplicationListener newApplicationInstance(Application application, String key) {
		IApplicationListener result = null;
		// Returns null when the key is missing or empty, and also when the class cannot be found
		// or instantiated; those exceptions are printed, not thrown, so a bad entry only drops
		// that one listener.
		String className = SDKTools.getMetaData(application, key);
		LogUtil.i(TAG, "newApplicationInstance getMetaData" + className);
		if (className == null || SDKTools.isNullOrEmpty(className)) {
			return result;
		}
		try {
			if (className.startsWith(".")) {
				className = DEFAULT_PKG_NAME + className;
			}

			// Class.forName plus newInstance needs a public no-argument constructor on the named
			// class.
			result = (IApplicationListener) Class.forName(className).newInstance();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 函数				：exitGame
	 * 函数描述	：调转至游戏退出界面
	 */
	public void exitGame(ExitIAPListener iapListener) {
		CKUser.getInstance().exit(iapListener);
	}
	
	public String getAID(){
		return AID;
	}
	
	/**
	 * 函数				:getApplication
	 * 函数描述	:返回android的onCreate获取的application实例
	 *
	 * @return 返回application
	 */
	public Application getApplication(){
		return this.application;
	}
	
	
	/**
	 * 函数				:getCKAppID
	 * 函数描述	:获取AppId，获取渠道所分配的
	 *
	 * @return 返回AppId
	 */
	public int getCKAppID(){
		int CKAppId=0;
		// Returns 0 when developInfo is not loaded yet or has no CK_APPID; the getters below
		// follow the same pattern with their own defaults.
		if (developInfo!=null && developInfo.contains("CK_APPID")) {
			CKAppId=developInfo.getInt("CK_APPID");
		}
		return CKAppId;
	}

	/**
	 * 函数				:getCKAppKey
	 * 函数描述	:获取AppKey，渠道所分配的
	 *
	 * @return 返回appKey
	 */
	public String getCKAppKey() {
		String CKAppKey="";
		if (developInfo!=null && developInfo.contains("CK_APPKEY")) {
			CKAppKey=developInfo.getString("CK_APPKEY");
		}
		return CKAppKey;
	}
	
	/**
	 * 函数				:getCKChannelName
	 * 函数描述	:获取当前ChannelName，渠道所分配的
	 *
	 * @return 返回ChannelName
	 */
 	public String getCKChannelName() {
 		String ChannelName="";
 		if (developInfo!=null && developInfo.contains("CK_CHANNELNAME")) {
 			ChannelName=developInfo.getString("CK_CHANNELNAME");
 		}else{
 			//使用渠道ID作为渠道名
 			ChannelName=String.valueOf(getCurrChannel());
 		}		
 		return ChannelName;
 	}

	public String getCarriersSubfix(){
		// Falls back to "CMCC_MM" whenever carriersSubfix is null, for example before
		// onAppAttachBaseContext has run.
		return carriersSubfix != null ? carriersSubfix : "CMCC_MM";
	}

	public String getChannelNo(){
		return channelNo;
	}
	
	/**
	 * 函数				:getContext
	 * 函数描述	:获取应用Activity
	 *
	 * @return 返回Activity
	 */
	public Activity getContext(){
		return this.context;
	}
	
	public int getCurrChannel() {
		int CKChannelId=0;
		if (developInfo!=null && developInfo.contains("CK_CHANNELID")) {
			CKChannelId=developInfo.getInt("CK_CHANNELID");
		}		
		return CKChannelId;
	}
	
	/**
	 * 函数				：getEventUploadInterval
	 * 函数描述	：获取渠道所分配的Event Upload的上传事件间隔
	 *                   
	 * @return 返回渠道所分配的Event Upload的上传事件间隔
	 */
	public int getEventUploadInterval(){
		// Default interval is 3 when EVENT_INTERVAL is not configured.
		int Event_interval=3;
		if (developInfo!=null && developInfo.contains("EVENT_INTERVAL")) {
			Event_interval=developInfo.getInt("EVENT_INTERVAL");
		}		
		return Event_interval;
	}
	
	
	public JSONObject getGamePersonalCfg() {
		 // Uses context, so it depends on init having stored the Activity.
		 return CommonUtil.getGamePersonal(context);
	}
	public int getLogicChannel(){
		// Only a positive value is treated as cached, so while the lookup finds nothing the
		// SDKTools call repeats on every call.
		if (channel > 0) {
			return this.channel;
		}

		String channelStr = SDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
		if (!TextUtils.isEmpty(channelStr)){
			// A non-numeric channel string makes Integer.valueOf throw NumberFormatException here.
			this.channel = Integer.valueOf(channelStr);
		}else{
			this.channel = 0;
		}
		return this.channel;
	}
	
	public Bundle getMetaData(){
		return this.metaData;
	}
	
	public long getMmAppID(){
		long AppID=0l;
		if (developInfo!=null && developInfo.contains("AppID")) {
			AppID=developInfo.getLong("AppID");
		}		
		return AppID;
	}
	
	/**
	 * 函数				：getOLHost
	 * 函数描述	：获取SDK联网域名，所分配的
	 *                   
	 * @return 返回URL
	 */
	public String getOLHost() {	
		// Lookup order: the META-INF config entry wins, then developInfo's OL_HOST, then the
		// built-in default online host.
		if (SDKTools.get_META_INF_Configs(context,"OL_HOST")==null) {
			if (developInfo!=null && developInfo.contains("OL_HOST")) {
				return developInfo.getString("OL_HOST")==null?"http://ol.game-sdk.example":developInfo.getString("OL_HOST");				
			}
			return "http://ol.game-sdk.example";
		}
		return SDKTools.get_META_INF_Configs(context,"OL_HOST");
 	}
	
	/**
	 * 函数				：getSDKParam
	 * 函数描述	：获取SDK所设置的参数
	 *
	 * @return 返回SDK设置的参数
	 */
	public SDKParams getSDKParams() {
		// Loads params lazily from PluginFactory using context and falls back to an empty
		// SDKParams, so the result is never null; the getters above read developInfo directly and
		// do not trigger this load.
		if(developInfo == null) {
			developInfo = PluginFactory.getInstance().getSDKParams(context);
			if (developInfo == null)
				developInfo = new SDKParams();
		}
		return developInfo;
	}

	public String getSDKUserID(){
		return sdkUserID;
	}
	
	/**
	 * 函数				：getSdkSwichUrl
	 * 函数描述	：获取转单域名，CK统计域名
	 *                   
	 * @return 返回转单域名
	 */
	public String getSdkSwichUrl() {	
		// Same three-step lookup as getOLHost: META-INF entry, then developInfo's SdkSwichUrl,
		// then the built-in default.
		if (SDKTools.get_META_INF_Configs(context,"SdkSwichUrl")==null) {
			if (developInfo!=null && developInfo.contains("SdkSwichUrl")) {
				return developInfo.getString("SdkSwichUrl")==null?"http://open.game-sdk.example":developInfo.getString("SdkSwichUrl");				
			}
			return "http://open.game-sdk.example";
		}
		return SDKTools.get_META_INF_Configs(context,"SdkSwichUrl");
 	}
	
	/**
	 * 函数				：getSubCKAppId
	 * 函数描述	：获取子ID，用于接入方区分子包，默认为1
	 *                   
	 * @return 子ID是当前包的子ID
	 */
	public int getSubCKAppId(){
		// Defaults to 1 when CK_SUB_APPID is absent; getSubChannelID below does the same for
		// CK_SUB_CHANNELID.
		int sub_AppId=1;
		if (developInfo!=null && developInfo.contains("CK_SUB_APPID")) {
			sub_AppId=developInfo.getInt("CK_SUB_APPID");
		}		
		return sub_AppId;
	}
	
	/**
	 * 函数				：getSubChannelID
	 * 函数描述	：获取子渠道ID，用于接入方区分子包，默认为1
	 *                   
	 * @return 子渠道ID是当前包的子ID
	 */
	public int getSubChannelID(){
		int sub_CKChannelID=1;
		if (developInfo!=null && developInfo.contains("CK_SUB_CHANNELID")) {
			sub_CKChannelID=developInfo.getInt("CK_SUB_CHANNELID");
		}		
		return sub_CKChannelID;
	}
	
	/**
	 * 函数				：init
	 * 函数描述	：初始化，注册事件
	 *
	 * @param activity
	 */
	public void init(final Activity activity) {
		// Stored first because getters such as getOLHost and isOnlineGame read it through context.
		context = activity;
		CKUser.getInstance().init();
		CKPay.getInstance().init();
		CKShare.getInstance().init();
		CKAd.getInstance().init();
		CKAppEvents.getInstance().init();
		initEvent();
		//初始化游戏状态
		GameState.gameLastAction = EventType.TYPE_INIT;

		//------------定义观察者，域名检查完成后初始化-------------------------

		LogUtil.iT(TAG, "注册域名检查观察者");
		MyHostOvservalble<String> hostOsv = MyHostObserverUtil.getInstance().getMyHostOvservalble();
		// The observer's work goes through runOnMainThread, so initTask, the update check and the
		// online or config branch run on the main looper whatever thread reports the host check.
		hostOsv.register(new MyHostObserver<String>() {
			
			@Override
			public void onUpdateCheckFinish(
					MyHostOvservalble<String> ovservalble, String allDomainState) {
				runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						// 初始化任务
						initTask();
						UpdateAppUtil.checkUpdateApp(activity);
						// An unset game_type is not online, which takes the config-fetch branch.
						if (isOnlineGame()) {
							SubmitExtraDataUtil.submitExtraData(null, 0);
						}else {							
							GetCfgParamUtil.getInstance().getCfgparam();	
						}
					}
				});
			}
		});
		//调用检查域名有效
		MyHostObserverUtil.getInstance().checkHostEffective(activity);
	}
	
	public boolean isEgamePlatform() {
		// True only when CK_CHANNELID equals the string "104", the value of PAYTYPE_ANDGAME; the
		// result is logged either way.
		if (CKSDK.getInstance().getSDKParams()!=null && (Constants.PAYTYPE_ANDGAME+"")
				.equals(CKSDK.getInstance().getSDKParams().getString("CK_CHANNELID"))) {
			LogUtil.iT("isEgamePlatform",true);
			return true;
		}
		LogUtil.iT("isEgamePlatform",false);
		return false;
	}
	
	/**
	 * 函数				：isMusicEnabled
	 * 函数描述	：判断当前是否允许播放音乐
	 *
	 * @return 返回true代表允许，否则为false
	 */
	public boolean isMusicEnabled() {
		return CKUser.getInstance().isMusicEnabled();
	}
	
	/**
	 * 函数				：isOnlineGame
	 * 函数描述	：判断当前是否为网游
	 *                   
	 * @return 返回true代表网游，否则为false
	 */
	public boolean isOnlineGame(){
		// Reads the stored game_type through SPUtil with default 0 and compares it with
		// GAME_ONLINE (1); it needs init to have set the context.
		return Constants.GAME_ONLINE == SPUtil.getInt(CKSDK.getInstance().getContext(),"game_type",0);
	}

	/**
	 * 函数				：moreGame
	 * 函数描述	：更多游戏功能接口调用
	 */
	public void moreGame() {
		CKUser.getInstance().moreGame();
	}

	/**
	 * 通知activity结果
	 *
	 * @param requestCode 请求编号
	 * @param resultCode 返回编号
	 * @param data 返回data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		LogUtil.iT("CKSDK onActivityResult == ", requestCode + "  " + resultCode +"  "+ data);
        if(activityCallbacks != null)
		{
			// Each registered callback receives the result in registration order.
			for(IActivityCallback item: activityCallbacks) {
				LogUtil.iT("callback onActivityResult == ", item.getClass());
				LogUtil.iT("callback onActivityResult == ", requestCode + "  " + resultCode +"  "+ data);
				item.onActivityResult(requestCode, resultCode, data);
			}
		}	
	}
	
	/**
	 * 函数				:onAppAttachBaseContext
	 * 函数描述	:加载代理application
	 *
	 * @param app Application
	 * @param base Context
	 */
	public void onAppAttachBaseContext(Application app, Context base) {

		// userFirstStartTime is written only when the stored value is negative (the -1 default
		// when absent), so it keeps the very first launch; currentStartTime is overwritten on
		// every attach.
		long curTime = System.currentTimeMillis();
		LogUtil.i(TAG, "CKSDK.onAppAttachBaseContext()");
		this.application = app;
		if (SPUtil.getLong(app, "userFirstStartTime", -1) < 0) {
			//记录用户首次启动时间
			 SPUtil.setLong(app, "userFirstStartTime", System.currentTimeMillis());
		}
		LogUtil.iT(TAG, "当前启动时间：" + curTime);
		SPUtil.setLong(base, "currentStartTime", curTime);

		// Clearing first keeps a repeated attach from stacking duplicate listeners.
		applicationListeners.clear();
		//加载插件信息
		PluginFactory.getInstance().loadPluginInfo(base);
		// Unlike getSDKParams, no empty fallback is applied here, so PluginFactory must return
		// params for the following steps to work.
		developInfo = PluginFactory.getInstance().getSDKParams(base);//加载developInfo
		LogUtil.i(TAG, "developInfo=="+developInfo.toString());
		metaData = PluginFactory.getInstance().getMetaData(base);

		//SDK类型
		String sdkTypeClassName = developInfo.getString("SDKType");
		AbstractSDKType sdkType = null;
		if(sdkTypeClassName != null){
			try {
				Class<?> cls = Class.forName(sdkTypeClassName);
				sdkType = (AbstractSDKType) cls.newInstance();
			}catch (Exception e){
				Log.e(TAG, "SDKTypeClass error,Use default.",e);
			}
		}

		carriersSubfix = CarriersUtil.getCarriersType(base, sdkType);
		// For example, suffix "CMCC_MM" reads the CHANNEL_CMCC_MM key.
		this.channelNo = developInfo.getString("CHANNEL_" + carriersSubfix);

		// Only the main process records the before-init event, so extra app processes do not
		// submit it again.
		if(DeviceUtil.isMainProcess(app)) {
			SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_BEFOE_INIT);
		}

		//加载全局，设备相关等代理的Application
		IApplicationListener proxyListener = newApplicationInstance(app, APP_PROXY_NAME + "_"+carriersSubfix);
		IApplicationListener gameListener = newApplicationInstance(app,APP_GAME_NAME);
		IApplicationListener channelListener = newApplicationInstance(app, APP_CHANNEL_NAME);

		if (proxyListener != null)
			applicationListeners.add(proxyListener);
		if (gameListener != null)
			applicationListeners.add(gameListener);
        if (channelListener != null)
            applicationListeners.add(channelListener);

		// onAppConfigurationChanged and onAppCreate reuse this same list, so a listener missing
		// here gets no later callbacks.
		for (IApplicationListener item : applicationListeners){
			item.onProxyAttachBaseContext(base);
		}
	}

	/**代理application的onConfigurationChanged*/
	public void onAppConfigurationChanged(Application app,Configuration newConfig) {
		for (IApplicationListener item : applicationListeners){
			item.onProxyConfigurationChanged(newConfig);
		}
	}

	/**代理application的onCreate*/
	public void onAppCreate(Application app) {
		// Set again in case onAppCreate is reached with a different Application than the attach
		// call.
		this.application = app;
		LogUtil.i(TAG,"onAppCreate applicationListeners.size="+applicationListeners.size());

		// Push and crash plugins start before any listener's onProxyCreate runs.
		CKPush.getInstance().init();
		CKCrash.getInstance().init();

		for (IApplicationListener item : applicationListeners){
			LogUtil.i("mytime","onAppCreate IApplicationListener="+item);
			long lStart = System.currentTimeMillis();
			// Each listener's onProxyCreate duration is timed and logged under the "mytime" tag.
			item.onProxyCreate();
			LogUtil.i("mytime",item.getClass().getName()+"时间="+(System.currentTimeMillis()-lStart));
		}
	}

	/**
	 * 返回上一界面回调
	 */
    public void onBackPressed() {
		if(activityCallbacks != null) {
			for(IActivityCallback item : activityCallbacks) {
				LogUtil.iT("onBackPressed callback == ", item);
				// Null entries are skipped here, though setActivityCallback already rejects null.
				if (item != null)
					item.onBackPressed();
			}
		}
    }
	
    /**输出configuration变化,为需要做处理的插件提供接口*/
    public void onConfigurationChanged(Configuration newConfig) {
       if(activityCallbacks != null){
		   for(IActivityCallback item : activityCallbacks)
			   item.onConfigurationChanged(newConfig);
	   }
    }
    
	/**
	 * 函数				:onCreate
	 * 函数描述	：activity创建回调
	 */
    public void onCreate(){
		if(activityCallbacks != null)
		   for(IActivityCallback item : activityCallbacks)
			   item.onCreate();
	}
	
	/**
	 * 函数				:onDestroy
	 * 函数描述	：结束后处理
	 */
	public void onDestroy(){

	}

	/**
	 * 函数				：onInitResult
	 * 函数描述	：sdk初始化完成回调
	 *
	 * @param ret the ret
	 */
	public void onInitResult(InitResult ret){
		LogUtil.i(TAG,"listeners.size()="+listeners.size());
		// Every registered listener receives the init result, in registration order.
		for(ICKSDKListener item: listeners){
			LogUtil.i(TAG,"listener="+item);
			item.onInitResult(ret);
		}
	}

	/**
	 * 函数				：onLoginResult
	 * 函数描述	：用户登陆结果
	 *                   
	 * @param ret the ret
	 */
	public void onLoginResult(LoginResult ret){
		for(ICKSDKListener item: listeners){
            item.onLoginResult(ret);
        }
	}
	
	
	public void onLogout(){
		for(ICKSDKListener item: listeners){
			LogUtil.iT(TAG, "onLogout");
            item.onLogout();
        }		
	}

	/**
	 * 函数			：onNewIntent
	 * 函数描述	：处理intent
	 *
	 * @param intent the intent
	 */
    public void onNewIntent(Intent intent) {
		if(activityCallbacks != null)
		   for(IActivityCallback item : activityCallbacks)
			   item.onNewIntent(intent);
    }
    
	/**
	 * 函数			:onPause
	 * 函数描述	：接口回调，activity 暂停
	 */
    public void onPause() {
		if(activityCallbacks != null)
		   for(IActivityCallback item : activityCallbacks)
			   item.onPause();
	}
    
	/**
	 * 函数			：onPayResult
	 * 函数描述	：支付结果回调
	 * @param payResult
	 */
	public void onPayResult(PayResult payResult){
		// Clears the cached dialog, resets the pay call time and records the success time before
		// any listener is told.
		CKCache.getInstance().removeInternatDialog();
        CKPay.getInstance().setCallPayTime(0);
        CKPay.getInstance().setPaySuccessTime(System.currentTimeMillis());
		LogUtil.iT("CKSDK onPayResult listeners'size == ", listeners.size());
		// The amounts are recorded once per payment, whatever the number of listeners.
	    //记录金额
	    if(payResult.getPaySdkType() > Constants.PAYTYPE_UNKNOWN && payResult.getPaySdkType() <=Constants.PAYTYPE_BOSS){
	        CommonUtil.SetTotalMoney(context,payResult.getPrice());
        }

		CacheDataUtil.setUserTotalMoney(context,payResult.getPrice());
		for(ICKSDKListener item: listeners){
			item.onPayResult(payResult);
        }
	}

	/**
	 * 函数			:onRestart
	 * 函数描述:activity 回调
	 */
    public void onRestart() {
		if(activityCallbacks != null)
		   for(IActivityCallback item : activityCallbacks)
			   item.onRestart();
	}

	/**
	 * 函数				:onResult
	 * 函数描述	:结果反馈回调
	 *
	 * @param ret 反馈码
	 * @param msg 反馈消息
	 */
	public void onResult(int ret, String msg) {
		// Only ret code 11 removes the cached dialog; every code resets the pay call time and
		// calls loadAd(2,3) before listeners are notified.
		if(ret == 11){
			CKCache.getInstance().removeInternatDialog();
		}
		CKPay.getInstance().setCallPayTime(0);
		CKAd.getInstance().loadAd(2,3);
		for(ICKSDKListener item: listeners){
            item.onResult(ret, msg);
        }
	}

	/**
	 * 函数			:onResume
	 * 函数描述:activity 回调
	 */
    public void onResume(){
		if(activityCallbacks != null)
		   for(IActivityCallback item : activityCallbacks)
			   item.onResume();
	}

	/**
	 * 函数			:onStart
	 * 函数描述:activity回调
	 */
	public void onStart(){
		if(activityCallbacks != null){
            for(IActivityCallback item : activityCallbacks)
                item.onStart();
        }
	}
	

	public void onStop(){
		if(activityCallbacks != null)
		   for(IActivityCallback item : activityCallbacks)
			   item.onStop();
	}
	
	/**
	 * 函数				：onSwitchAccount
	 * 函数描述	：切换账号回调
	 *
	 */
    public void onSwitchAccount() {
        for(ICKSDKListener item: listeners){
            item.onSwitchAccount();
        }
    }
    
    /**
     * Does nothing; only the no-argument overload notifies listeners.
     */
    public void onSwitchAccount(LoginResult loginResult) {

    }
    
    /**
     * 函数				：release
     * 函数描述	：回收资源，activity的回调
     */
    public void release() {
		LogUtil.iT(TAG, "release call");
    	// When haveExit is true the exit event is not recorded again here; callbacks still get
    	// onDestroy.
    	if(!haveExit)
    	CkEventTool.setExit(0);
		if(activityCallbacks != null){
			for(IActivityCallback item : activityCallbacks)
				item.onDestroy();
		}
    }

	public void runOnMainThread(Runnable action){
		if(mainThreadHandler != null){
			// Posts instead of running inline, so the action runs later even when called from the
			// main thread.
			mainThreadHandler.post(action);
		}else if (context != null){
			context.runOnUiThread(action);
		}
	}
	
	public void setAID(String aid){
		AID=aid;
	}

	private List<IActivityCallback> activityCallbacks;
	public void setActivityCallback(IActivityCallback activityCallback){

		// Ignores null and duplicates, so each callback is notified once per lifecycle event.
		if(activityCallbacks.contains(activityCallback) || activityCallback == null)
		    return;

		activityCallbacks.add(activityCallback);
	}

	public void setCarriersSubfix(String carriersSubfix) {
		this.carriersSubfix = carriersSubfix;
		// Also refreshes channelNo from the matching CHANNEL_ key; developInfo must already be
		// loaded.
		channelNo = developInfo.getString("CHANNEL_" + carriersSubfix);
	}

	public void setSDKListener(ICKSDKListener listener) {
		// Ignores null and duplicates, so each listener gets each result once.
		if(listeners.contains(listener) || listener == null)
			return;
		listeners.add(listener);
	}
}
