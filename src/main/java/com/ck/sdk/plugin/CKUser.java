/*
 * Acts as a singleton facade between the game and a user plugin that init loads through
 * PluginFactory; when init finds no plugin, most calls fall back to a simulated mode that shows
 * toasts or fabricates results. Login, logout, exit, extra-data submission and account-center
 * calls are forwarded to the plugin, mostly posted to the UI thread of CKSDK's context.
 * Screen-transition calls (level, store, settlement, main view) update a shared viewState and
 * level entry time, which the item and sale event methods later send through CkEventTool, and they
 * trigger CKAd loads or closes. init must run before the rest, since every other method branches
 * on userPlugin. sendUserDataToCkServer stores a callback field that the test dialog and the HTTP
 * task later report to.
 */
package com.ck.sdk.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.bean.UserExtraData.CallType;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.database.CkEventTool.EventType;
import com.ck.sdk.database.CkEventTool.ViewState;
import com.ck.sdk.interfaces.CommandResultListener;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.GameMsgListener;
import com.ck.sdk.interfaces.IUser;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.UniR;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpAsyncTask;
import com.ck.sdk.utils.net.RequestParamUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;
import com.ck.sdk.widget.HealthAdviceDialog;
import com.ck.sdk.widget.UserAgreementDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CKUser {

	private static final String TAG = CKUser.class.getSimpleName();
	private static CKUser instance;
	private int viewState = ViewState.STATE_UNKNOW;
	/**
	 * Assigned only in init; while it stays null every method takes its simulated or no-op branch.
	 */
	private IUser userPlugin;
	/**
	 * Holds the last non-null data passed to submitExtraData while a plugin is loaded;
	 * getExtraData returns null until then.
	 */
	private UserExtraData extraData;
	private GameMsgListener gameMsgListener;
	public static final String USERFIRSTSTARTTIME ="userFirstStartTime";

	private CKUser() {
	}

	/**
	 * Creates the instance lazily with no synchronization, so the first call is expected to come
	 * from a single thread.
	 */
	public static CKUser getInstance() {
		if (instance == null) {
			instance = new CKUser();
		}
		return instance;
	}

	/**
	 * Returns the "USER_ID" preference, which the simulated login sets to the device IMEI and a
	 * successful sendUserDataToCkServer reply sets to the server uid; "unknow" is returned before
	 * either has happened.
	 */
	public static String getUserId(){
		return SPUtil.getString(CKSDK.getInstance().getContext(), "USER_ID", "unknow");
	}
	

	/**
	 * @Title: init
	 * @Description: TODO(SDK初始化)
	 * @return void
	 */
	public void init() {
		// 1: 用户插件
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);
		// 模拟模式
		if (userPlugin == null) {
			// With no plugin, init reports an empty InitResult to CKSDK straight away, so the
			// game's init callback still fires.
			InitResult initResult=new InitResult();
			CKSDK.getInstance().onInitResult(initResult);
			Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,初始化成功",
					Toast.LENGTH_SHORT).show();
		}else {
			// The agreement and health dialogs are shown only for games that are not online and
			// only when the matching meta-data value is exactly "show"; both can appear together,
			// and a missing meta-data bundle shows neither.
			if(!CKSDK.getInstance().isOnlineGame()){
				Bundle metaData = CKSDK.getInstance().getMetaData();
				if (metaData!=null&&"show".equals(metaData.getString("show_agreement"))){
					LogUtil.iT(TAG,"显示用户协议对话框");
					UserAgreementDialog uad = new UserAgreementDialog(CKSDK.getInstance().getContext());
					uad.show();
				}
				if (metaData!=null&&"show".equals(metaData.getString("show_health_advice"))){
					LogUtil.iT(TAG,"健康忠告");
					HealthAdviceDialog had = new HealthAdviceDialog(CKSDK.getInstance().getContext());
					had.show();
				}
			}
		}
	}

	/**
	 * @Title: login
	 * @Description: TODO(弹出登陆界面)
	 * @return void
	 */
	public void login() {
		LogUtil.iT(TAG, "login called; userPlugin==" + userPlugin);
		// The whole login runs on the UI thread, because both the simulated toast and the plugin
		// login UI need it.
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (userPlugin == null) {
					// Simulated login saves the IMEI as USER_ID, then builds a LoginResult whose
					// first and third arguments are both the IMEI and whose other two are the
					// channel and app id turned into strings.
					SPUtil.setString(CKSDK.getInstance().getContext(), "USER_ID", DeviceUtil.getIMEI(CKSDK.getInstance().getContext()));
					LoginResult loginResult=new LoginResult(DeviceUtil.getIMEI(CKSDK.getInstance().getContext()), 
							CKSDK.getInstance().getCurrChannel()+"", DeviceUtil.getIMEI(CKSDK.getInstance().getContext()),
							CKSDK.getInstance().getCKAppID()+"");
					CKSDK.getInstance().onLoginResult(loginResult);
					Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,登陆成功",
							Toast.LENGTH_SHORT).show();
				}else {
					// Before handing off to the plugin, a login-call event is recorded and
					// gameLastState is set to "login".
					SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_GAME_ACLL_LOGIN);
					GameState.gameLastState = "login";
					userPlugin.login();
				}
			}
		});
		
		
	}


	/**
	 * @Title: login
	 * @Description: TODO(弹出登陆界面)
	 * @return void
	 */
	public void login(final String tempCustomData) {
		LogUtil.iT(TAG, "login called ");
		// With no plugin this overload does nothing and sends no callback.
		if (userPlugin == null) {
		} else {
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.login(tempCustomData);
				}
			});
		}
	}

	public boolean isLoinToCp(){
		// getBoolean returns a Boolean that is null when "LoginToCp" is absent; that case is
		// mapped to false before the second lookup unboxes the value.
		if (CKSDK.getInstance().getSDKParams().getBoolean("LoginToCp")==null) return false;
		return CKSDK.getInstance().getSDKParams().getBoolean("LoginToCp");
	}
	/**
	 * @Title: logout
	 * @Description: TODO(切换账号)
	 * @return void
	 */
	public void logout() {
		LogUtil.iT(TAG, "logout called ");
		if (userPlugin == null) {
		} else {
			userPlugin.logout();
		}
	}

	/**
	 * @Title: sendUserDataToCkServer
	 * @Description: TODO(CP发送用户信息到CK服务器,该接口需要在CP登陆成功，CK服务器登陆成功，并且CK登陆返回的角色不一致的情况下返回数据给CK后台)
	 * @param userId 用户id
	 * @param userName 用户名
	 * @return void
	 */

	public void sendUserDataToCkServer(Context context,String userId,String userName,SendUserDataCallBack sendUserDataCallBack){
		// The callback is stored before branching, because sendUserResultTest and the HTTP task
		// read this field later; a second call replaces the callback that any pending request will
		// use.
		this.sendUserDataCallBack=sendUserDataCallBack;
		LogUtil.iT("CKUser", "sendUserDataToCkServer called userId = "+userId+";userName="+userName);
		if (userPlugin == null) {
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendUserResultTest();
				}
			});
		}else{
			// A null or empty userId fails at once through the callback and sends no request; a
			// null userName is sent as the userId instead.
			if(!TextUtils.isEmpty(userId)){
				JSONObject pam = new JSONObject();
				try {
					pam.put("userId", userId);
					pam.put("userName", userName != null ? userName : userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The request is built with code "10001" and an extra loginType of "2"; for one
				// specific app id its URL is replaced by the switch URL plus the login-auth
				// suffix.
				RequestBean requestBean=RequestParamUtil.getLoginRequestBean("10001", pam);
				requestBean.addParam("loginType", 2+"");
				if(CKSDK.getInstance().getCKAppID()==1064){
					LogUtil.iT("CKUser", "大航海时代");
					requestBean.setApiUrl(CKSDK.getInstance().getSdkSwichUrl() + Constants.getloginAuthSuffix());
				}
				new SendUserDataToCkServerHttpAsyncTask(context).execute(requestBean);
			}else{
				sendUserDataCallBack.sendUserDataFail("处理失败,传入的数据为空!");
			}
		}

	}
	/**
	 * Shared by sendUserDataToCkServer, sendUserResultTest and
	 * SendUserDataToCkServerHttpAsyncTask.
	 */
	private SendUserDataCallBack sendUserDataCallBack;
	/**
	 * @Title: exit
	 * @Description: TODO(进行SDK退出,调用该接口会返回一个对话框)
	 * @param exitIAPListener 退出监听
	 * @return void
	 */
	public void exit(final ExitIAPListener exitIAPListener) {
		LogUtil.iT(TAG, "exit called ");
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// In simulated mode a toast is shown and showExit is called on the listener, so
				// the game shows its own exit flow.
				if (userPlugin == null) {
					showTip();
					exitIAPListener.showExit();
				} else {
					userPlugin.exit(exitIAPListener);
				}
			}
		});
		// 网游CK不管插屏加载
		if (!CKSDK.getInstance().isOnlineGame()) {
			// This ad handling runs whether or not a plugin is loaded; it closes one ad now and
			// uses the main looper to load another 500 ms later, with no link to the exit dialog's
			// outcome.
			CKAd.getInstance().closeAA(1, 11);
			Handler handler = new Handler(CKSDK.getInstance().getContext()
					.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					CKAd.getInstance().loadAd(2, 3);
				}
			}, 500);
		}

	}
	
	private void showTip() {
		Toast.makeText(CKSDK.getInstance().getContext(),"模拟功能实现,默认使用cp退出", Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Title: submitExtraData
	 * @Description: TODO(提交数据)
	 * @param extraData 用户信息
	 * @return void
	 */
	public void submitExtraData(final UserExtraData extraData) {
		LogUtil.iT(TAG, "submitExtraData called");
		// Without a plugin nothing is forwarded and extraData is left unchanged.
		if (userPlugin == null) {
			LogUtil.iT(TAG, "userPlugin is null");
		} else {
			// The plugin call is posted to the UI thread, but the bookkeeping below runs at once
			// on the calling thread, so it can finish before the plugin receives the data.
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.submitExtraData(extraData);
				}
			});
			// A null extraData is still posted to the plugin but skips storing, event submission
			// and CKAppEvents.
			if (extraData != null) {
				this.extraData = extraData;
				LogUtil.iT(TAG, "CallType=" + extraData.getCallType());
				// For create role and tutorial completion the event is saved before the follow-up
				// submit; for a level change the order is reversed. Any other value only reaches
				// CKAppEvents.
				if (extraData.getCallType() == CallType.ENTER_GAME) {
					// Entering the game submits the data with code 2 and sets gameLastState to
					// "play"; create role also sets "play", while the other call types leave it
					// unchanged.
					SubmitExtraDataUtil.submitExtraData(extraData,
							2);//进入游戏提交游戏数据(开始游戏)
					GameState.gameLastState = "play";


				} else if (extraData.getCallType() == CallType.CREATE_ROLE) {
					GameState.gameLastState = "play";
					//自建角色提交数据(创建角色)
					SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_CREATE_ROLE_SUC);
					SubmitExtraDataUtil.submitExtraData(extraData,
							1);//跟进创建角色
				} else if (extraData.getCallType() == CallType.TUTORIAL_COMPLETION) {
					SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_FINISH_GREENHAND);//完成新手引导提交数据
					SubmitExtraDataUtil.submitExtraData(extraData,
							10);//跟进角色升级
				} else if (extraData.getCallType() == CallType.LEVEL_CHANGES) {
					SubmitExtraDataUtil.submitExtraData(extraData,
							11);//跟进退出游戏
					SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_ROLE_UPGRADE);//等级提升提交数据
				}
				// Every non-null submission reaches CKAppEvents, whatever its call type, including
				// types that no branch above matches.
				CKAppEvents.getInstance().setEvent(extraData);
			} else {
				LogUtil.iT(TAG, "extraData is null");
			}
		}
	}

	/**
	 * @Title: submitOlExtraEvent
	 * @Description: TODO(CK自己的事件)
	 * @param type 事件类型
	 * @param extra 额外的数据(Json格式的字符串)
	 * @return void
	 */
	public void submitOlExtraEvent(int type,String extra) {
		LogUtil.iT(TAG, "submitOlExtraEvent called");
		if (userPlugin == null) {
			LogUtil.iT(TAG, "userPlugin is null");
		} else {
			LogUtil.iT(TAG, "type="+type);
			// Only the type and the JSON string are passed on; every other argument of
			// submitOrSaveData is null.
			SubmitExtraDataUtil.submitOrSaveData(null,type,null,null,extra,null);
		}
	}

	/**
	 * @Title: moreGame
	 * @Description: TODO(更多游戏接口,不需要更多游戏可以忽略)
	 * @return void
	 */
	public void moreGame() {
		LogUtil.iT(TAG, "moreGame called userPlugin"+userPlugin);
		if (userPlugin == null) {
		} else {
			// Simulated mode ignores the call; with a plugin it runs on the UI thread.
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.iT("CKUser", "userPlugin.moreGame() call");
					userPlugin.moreGame();
				}
			});
		}
	}

	/**
	 * @Title: asyncAction
	 * @Description: TODO()
	 * @param action
	 *            action
	 * @param role_type
	 *            充值类型(默认传0;1:道具充值)
	 * @return void
	 */
	public void asyncAction(String action, int role_type) {
		LogUtil.iT("CKUser", "asyncAction called ");
		// Unlike login or moreGame, this runs on the caller's thread and is silently dropped when
		// no plugin is loaded.
		if (userPlugin != null) {
			userPlugin.asyncAction(action, role_type);
		}
	}
	
	/**
	 * @Title: customCommand
	 * @Description: TODO(游戏与支付sdk之间的拓展接口)
	 * @param payParams 充值信息
	 * @param resultListener 结果监听
	 * @return void
	 */
	public void customCommand(PayParams payParams, CommandResultListener resultListener) {
		LogUtil.iT(TAG, "customCommand");
		// Runs on the caller's thread; with no plugin the listener is never called.
		if(userPlugin != null){
			userPlugin.customCommand(payParams, resultListener);
		}
	}

	/**
	 * @Title: isSupportAccountCenter
	 * @Description: TODO(检查是否显示ck账号中心)
	 * @return boolean
	 */
	public boolean isSupportAccountCenter() {
		LogUtil.iT(TAG, "isSupportAccountCenter called ");
		if (userPlugin == null) {
			return false;
		}
		return userPlugin.isSupportAccountCenter();
	}

	/**
	 * @Title: showAccountCenter
	 * @Description: TODO(关于个人中心的,当用户替换Sdk的时候需要根据需求实现)
	 * @return boolean
	 */
	public boolean showAccountCenter() {
		LogUtil.iT("CKUser", "showAccount called ");
		if (userPlugin == null) {
			return false;
		}
		// Returning true only means the request was forwarded, not that the plugin actually showed
		// anything.
		userPlugin.showAccountCenter();
		return true;
	}


	/**
	 * @Title: isSupportLogout
	 * @Description: TODO(判断插件是否支持切换账号接口，true则支持，在角色扮演设置界面显示切换账号按钮)
	 * @return boolean 是否支持ck注销按钮
	 */
	public boolean isSupportLogout() {
		if (userPlugin == null) {
			return false;
		}
		return userPlugin.isSupportLogout();
	}
	
	public boolean isMusicEnabled() {
		if (userPlugin == null) {
			return false;
		}
		return userPlugin.isMusicEnabled();
	}

	/**
	 * Set only by toLevel(String) and never cleared by exitLevel, so popupSale and
	 * consumeEquipment keep sending the last level id after the level is left.
	 */
	private String level_id;
	/**
	 * @Title: toLevel
	 * @Description: TODO(进入关卡)
	 * @param level_type 关卡类型(普通,精英,任务)
	 * @param level_id 关卡id
	 * @return void
	 */
	@Deprecated
	public void toLevel(int level_type, String level_id) {
		LogUtil.iT("CKUser", "toLevel called 这是废弃接口，请参考最新文档重新接入");
		// viewState is sent with the item and sale events.
		viewState = ViewState.STATE_LEVEL;
		// This deprecated form records the entry time but stores no level_id and does not call
		// CkEventTool.setStatrLevel.
		toLevelTime = System.currentTimeMillis();
		if (userPlugin == null) {
			toastMsg("进入关卡");
		} else {
			CKAd.getInstance().loadAd(1, 7);
		}
	}
	/**
	 * @Title: toLevel
	 * @Description: TODO(进入关卡)
	 * @param level_id 关卡id
	 * @return void
	 */
	public void toLevel(String level_id) {
		LogUtil.iT(TAG, "toLevel called ; level_id="+level_id);
		viewState = ViewState.STATE_LEVEL;
		toLevelTime = System.currentTimeMillis();
		// Stored so that later sale and item events can name the level they happened in.
		this.level_id = level_id;
		if (userPlugin == null) {
			toastMsg("进入关卡");
		} else {
			CkEventTool.setStatrLevel(level_id);
			CKAd.getInstance().loadAd(1, 7);
		}
	}
	/**
	 * Epoch milliseconds of the last toLevel; exitLevel(String, boolean) sends now minus this
	 * value, e.g. entry at 1,000,000 and exit at 1,045,000 gives 45,000 ms. Before any toLevel it
	 * is 0, so the value sent equals the current time.
	 */
	private long toLevelTime;

	/**
	 * @Title: exitLevel
	 * @Description: TODO(退出关卡)
	 * @param level_type 关卡类型
	 * @param level_id 关卡id
	 * @param result 是否成功
	 * @return void
	 */
	@Deprecated
	public void exitLevel(int level_type, String level_id, boolean result) {
		LogUtil.iT("CKUser", "exitLevel called 这是废弃接口，请参考最新文档重新接入");
		// The deprecated form only resets viewState and updates ads; it sends no CkEventTool exit
		// event.
		viewState = ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出关卡");
		} else {
			CKAd.getInstance().loadAd(2, 2);
			CKAd.getInstance().closeAA(1, 2);
		}
	}
	/**
	 * @Title: exitLevel
	 * @Description: TODO(退出关卡)
	 * @param level_id 关卡id
	 * @param result 是否成功
	 * @return void
	 */
	public void exitLevel(String level_id, boolean result) {
		LogUtil.iT(TAG, "exitLevel called level_id="+level_id);
		// Resetting to unknown keeps later item events from being tagged as happening in a level.
		viewState = ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出关卡");
		} else {
			CkEventTool.exitLevel(level_id, result, System.currentTimeMillis() - toLevelTime);
			CKAd.getInstance().loadAd(2, 2);
			CKAd.getInstance().closeAA(1, 2);
		}
	}

	/**
	 * @Title: popupSale
	 * @Description: TODO(弹出营销界面)
	 * @param sale_id 营销id
	 * @return void
	 */
	public void popupSale(String sale_id) {
		LogUtil.iT(TAG, "popupSale called ");
		if (userPlugin == null) {
			toastMsg("弹出营销礼包,id=" + sale_id);
		} else {
			// Sends both the current viewState and the last stored level id, which may be null if
			// toLevel(String) was never called.
			CkEventTool.popupSale(sale_id, viewState, this.level_id);
		}
	}

	/**
	 * @Title: getEquipment
	 * @Description: TODO(获取道具)
	 * @param equipment_id 道具id
	 * @param equipment_count 道具数量
	 * @return void
	 */
	public void getEquipment(String equipment_id, int equipment_count) {
		LogUtil.iT(TAG, "getEquipment called ");
		if (userPlugin == null) {
			toastMsg("获得道具,id=" + equipment_id);
		} else {
			// Only viewState is sent here; consumeEquipment also sends the level id.
			CkEventTool.getEquipment(equipment_id, equipment_count, viewState);
		}
	}

	/**
	 * @Title: consumeEquipment
	 * @Description: TODO(使用道具)
	 * @param equipment_id 道具id
	 * @param equipment_count 数量
	 * @return void
	 */
	public void consumeEquipment(String equipment_id, int equipment_count) {
		LogUtil.iT(TAG, "consumeEquipment called ");
		if (userPlugin == null) {
			toastMsg("使用道具,id=" + equipment_id);
		} else {
			CkEventTool.consumeEquipment(equipment_id, equipment_count, viewState, this.level_id);
		}
	}

	/**
	 * @Title: toStore
	 * @Description: TODO(进入商城)
	 * @return void
	 */
	public void toStore() {
		LogUtil.iT(TAG, "toStore called ");
		// Item events are tagged as store events until exitStore or another screen call changes
		// viewState.
		viewState = ViewState.STATE_STORE;
		if (userPlugin == null) {
			toastMsg("进入商城");
		} else {
			CKAd.getInstance().loadAd(1, 6);
		}
	}

	/**
	 * @Title: exitStore
	 * @Description: TODO(退出商城)
	 * @return void
	 */
	public void exitStore() {
		LogUtil.iT(TAG, "exitStore called ");
		viewState = ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出商城");
		} else {
			CKAd.getInstance().loadAd(2, 1);
			CKAd.getInstance().closeAA(1, 1);
		}
	}

	/**
	 * @Title: toSettlement
	 * @Description: TODO(进入结算界面)
	 * @return void
	 */
	public void toSettlement() {
		LogUtil.iT(TAG, "toSettlement called ");
		viewState = ViewState.STATE_SETTLEMENT;
		if (userPlugin == null) {
			toastMsg("进入结算页");
		} else {
			CKAd.getInstance().loadAd(1, 9);
		}
	}

	/**
	 * @Title: exitSettlement
	 * @Description: TODO(退出结算页)
	 * @return void
	 */
	public void exitSettlement() {
		LogUtil.iT(TAG, "exitSettlement called ");
		viewState = ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出结算页");
		} else {
			// Unlike exitStore and exitLevel, leaving the settlement screen only closes an ad and
			// loads none.
			CKAd.getInstance().closeAA(1, 5);
		}
	}

	/**
	 * @Title: toMainView
	 * @Description: TODO(进入主界面)
	 * @return void
	 */
	public void toMainView() {
		LogUtil.iT(TAG, "toMainView called ");
		viewState = ViewState.STATE_MAINVIEW;
		if (userPlugin == null) {
			toastMsg("进入主界面");
		} else {
			CKAd.getInstance().loadAd(1, 8);
		}
	}

	/**
	 * @Title: exitMainView
	 * @Description: TODO(退出主界面)
	 * @return void
	 */
	public void exitMainView() {
		LogUtil.iT(TAG, "exitMainView called ");
		viewState = ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出主界面");
		} else {
			CKAd.getInstance().closeAA(1, 10);
		}
	}

	/**
	 * @Title: toOLStore
	 * @Description: TODO(进入网游商城)
	 * @return void
	 */
	public void toOLStore() {
		LogUtil.iT(TAG, "toOLStore called ");
		// Uses the same STATE_STORE tag as toStore but notifies CKAppEvents instead of CKAd.
		viewState = ViewState.STATE_STORE;
		if (userPlugin == null) {
			toastMsg("进入网游商城");
		} else {
			CKAppEvents.getInstance().toOLStore();
		}
	}

	/**
	 * Posts to the UI thread so the simulated branches can be called from any thread.
	 */
	private void toastMsg(final String text) {
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CKSDK.getInstance().getContext(),
						text,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// CK的事件提交回调
	public void setGameMsg(GameMsgListener listener) {
		// Only stored here; getGameMsgListener hands it to other code.
		gameMsgListener = listener;
		LogUtil.iT(TAG, "setGameMsg");
	}

	@Deprecated
	public void setGameType(int gameType) {
		LogUtil.iT(TAG, "setGameType:这是废弃接口，请参考最新文档重新接入" + gameType);
		// Both overloads write the same "game_type" preference; this one uses CKSDK's context
		// instead of a context passed in.
		SPUtil.setInt(CKSDK.getInstance().getContext(), "game_type", gameType);
	}

	public void setGameType(int gameType,Context context) {
		LogUtil.iT(TAG, "setGameType:" + gameType);
		SPUtil.setInt(context, "game_type", gameType);
	}

	public UserExtraData getExtraData() {
		return extraData;
	}

	public GameMsgListener getGameMsgListener() {
		return gameMsgListener;
	}

	private void sendUserResultTest() {
		// Simulated send: the negative button reports success and the positive button reports
		// failure, both through the callback stored by sendUserDataToCkServer.
		AlertDialog.Builder sendDialog = new AlertDialog.Builder(
                CKSDK.getInstance().getContext())
		.setMessage("点击\"成功测试\"，会收到发送用户信息成功回调;点击\"失败测试\"，会收到发送用户信息回调")
		.setNegativeButton("成功测试", new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int which) {
            	sendUserDataCallBack.sendUserDataSuccess();
			}
        }).setPositiveButton("失败测试", new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int which) {
            	sendUserDataCallBack.sendUserDataFail( "模拟发送失败");
			}
        });
		sendDialog.create().show();
	}

	public static int ASYNACTION_TYPE0 = 0;

	/**
	 * Sends the request built in sendUserDataToCkServer and reports the outcome through the outer
	 * class's sendUserDataCallBack field.
	 */
	protected class SendUserDataToCkServerHttpAsyncTask extends HttpAsyncTask<JSONObject> {
		private Context context;
		public SendUserDataToCkServerHttpAsyncTask(Context context) {
			super(context);
			this.context=context;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A null result is treated as a network failure: a toast with the
			// "cksdk_pay_req_too_frequently" string resource is shown and the callback gets
			// "网络异常".
			if (result == null) {
				Toast.makeText(context, context.getResources().getString(
						UniR.getStringId("cksdk_pay_req_too_frequently")),
						Toast.LENGTH_SHORT).show();
				sendUserDataCallBack.sendUserDataFail("网络异常");
			} else {
				try {
					// A non-zero resultCode fails with the server's errMsg, shown in a toast and
					// also passed to the callback.
					if (result.getInt("resultCode") != 0) {
						String errMsg = result.getString("errMsg");
						Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
						sendUserDataCallBack.sendUserDataFail(errMsg);
					} else {
						// On success the uid from the nested "result" object is saved as USER_ID,
						// which getUserId then returns.
						String uid= result.optJSONObject("result").optString("uid");
						SPUtil.setString(context, "USER_ID", uid);
						sendUserDataCallBack.sendUserDataSuccess();
						LogUtil.iT("CKUser", "cp send user data success");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendUserDataCallBack.sendUserDataFail("数据解析异常");
				}
			}
		}
	}
	
}
