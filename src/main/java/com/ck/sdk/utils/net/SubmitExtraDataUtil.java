/*
 * Reports game role data and user-behaviour events to the server through async tasks.
 * submitExtraData builds a role JSON object with single-letter keys and wraps it, with a version
 * object, in a RoleDataRequestBean. It posts the bean through HttpAsyncTask and only logs the
 * reply. submitOrSaveData records the action in GameState.gameLastAction. Then, for the pre-init
 * event or any online game, it builds one event with setBaseEventData and posts it as a
 * one-element array. If the reply is null or has a non-zero resultCode, the event goes to
 * CkEventTool.setOlEvent, except the pre-init event. Offline games send no other events from here.
 */
package com.ck.sdk.utils.net;

import android.content.Context;

import com.ck.sdk.CKApplication;
import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.RoleDataRequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.database.CkEventTool.EventType;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.DeviceInfo;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitExtraDataUtil {
	/**
	 * 上传用户角色信息
	 * @param extraData
	 */
	public static void submitExtraData(UserExtraData extraData,int dataType){
        // The role endpoint is always on the online host, whatever the online flag.
        String reportRoleUrl = CKSDK.getInstance().getOLHost()+"/netpay/role";
        RoleDataRequestBean requestBean = new RoleDataRequestBean();
        requestBean.setApiUrl(reportRoleUrl);
		try {
			JSONObject params = new JSONObject();
			params.put("a", CKSDK.getInstance().getCKAppID());//ckappid
			params.put("b", CKSDK.getInstance().getCurrChannel());//channelid
			// The user ID is read from shared preferences under "USER_ID", with "unknow" when it
			// is missing.
			params.put("c", SPUtil.getString(CKSDK.getInstance().getContext(), "USER_ID", "unknow"));//userId
			params.put("e", DeviceUtil.getIMEI(CKSDK.getInstance().getContext()));//imei
			// Without extraData, keys d, f, g, h, i and l are left out of the object entirely.
			if (extraData!=null) {
				params.put("d", extraData.getRoleID());//roleId
				params.put("f", extraData.getRoleName());//roleName
				params.put("g", extraData.getServerID());//serverId
				params.put("h", extraData.getServerName());//serverName
				params.put("i", extraData.getRoleLevel());//roleLevel
				params.put("l", extraData.getZoneId());//zoneId
			}
            params.put("j", CKSDK.getInstance().getSubCKAppId());
            params.put("k", CKSDK.getInstance().getSubChannelID());
            params.put("m", dataType);
            params.put("n", CKSDK.getInstance().getAID());
            
            /**
             * 加入版本号
             * */
            JSONObject versionObject = new JSONObject();
            // Fixed version "1.1.0", sent under key "a".
            versionObject.put("a", "1.1.0");
            requestBean.addParam("version", versionObject);
            requestBean.addParam("role", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new HttpAsyncTask<JSONObject>(CKSDK.getInstance().getContext()){

			@Override
			protected void onPostExecute(JSONObject result) {
				// The reply is only logged; this path neither retries nor stores anything.
				if (result==null) {
					LogUtil.iT("角色信息", "数据提交返回null");
				}else{
					LogUtil.iT("角色信息", "数据提交返回："+result.toString());
				}
			}}.execute(requestBean);
    }
	
	
	//上传用户行为
    public static void submitOrSaveData(int eventType) {
        // Event with no context, pay SDK, error or pay code; all are null.
        submitOrSaveData(null, eventType, null, null, null, null);
    }
	public static void submitOrSaveData(int action, int paySDK, String payCode) {
		// The numeric pay SDK is sent as its decimal string; error fields stay null.
		submitOrSaveData(null, action, paySDK + "", null, null, payCode);
    }

	public static void submitOrSaveData(Context context, final int action,
										final String paySDK, final String errCode, final String errMsg, final String payCode) {
        // Set before the online check, so even events that are not sent update the last action.
        GameState.gameLastAction = action;
        // The pre-init event is sent even by offline games; every other event is sent only when
        // the game is online.
        if (action == EventType.TYPE_BEFOE_INIT || CKSDK.getInstance().isOnlineGame()) {
        	final String eventUrl = Constants.getEvent_Url() + "/api/log/affair";
			if (context == null) {
				context = CKSDK.getInstance().getApplication();
			}
			// Built on the calling thread, so sid_index is taken in call order before any
			// background work starts.
			final JSONObject object = setBaseEventData(context, action, paySDK, errCode, errMsg, payCode);
            final JSONArray array = new JSONArray();
            array.put(object);
            new BaseAsyncTask<Void, Void, JSONObject>(context) {

                @Override
                protected JSONObject doInBackground(Void... params) {
                    super.doInBackground(params);
                    LogUtil.iT("SubmitExtraDataUtil", "事件上传type=" + action);
                    // The body is a JSON array holding this one event, e.g. "[{...}]".
                    return HttpPostUtil.doHttpPostReturnJsonObjects(mContext, eventUrl, array.toString());
                }

                @Override
                protected void onPostExecute(JSONObject result) {
                    super.onPostExecute(result);
                    // The pre-init event is never handed to CkEventTool. For other events, optInt
                    // returns 0 for a missing resultCode, so a reply without that key counts as
                    // success.
                    if (action != EventType.TYPE_BEFOE_INIT) {
                        if (result != null) {
                            int resultCode = result.optInt("resultCode");
                            if (resultCode != 0) {
                                CkEventTool.setOlEvent(action, paySDK, errCode, errMsg, payCode);
                            }
                        } else {
                            CkEventTool.setOlEvent(action, paySDK, errCode, errMsg, payCode);
                        }
                    }
                }
            }.execute();
        }
	}
	
	
	 private static JSONObject setBaseEventData(Context context, int action,
				String paySDK, String errCode, String errMsg, String paycode) {
	        JSONObject object = new JSONObject();
	        try {
	            // org.json drops a key whose value is null, so null paySDK, error or pay-code
	            // fields are absent from the event.
	            object.put("type", action); //事件类型
	            object.put("pay_sdk", paySDK); //支付渠道
	            object.put("err_code", errCode); //错误码
	            object.put("err_msg", errMsg); //错误描述
	            object.put("pay_code", paycode);
	            object.put("sid", CKApplication.sessionId);
	            // getAndIncrement returns the current counter value and then bumps it, so
	            // successive events get consecutive indexes.
	            object.put("sid_index", CKApplication.sid_index.getAndIncrement()); //事件产生顺序
	            object.put("ckappid", CKSDK.getInstance().getCKAppID());
	            object.put("sub_ckappid", CKSDK.getInstance().getSubCKAppId());
	            object.put("channelid", CKSDK.getInstance().getCurrChannel());
	            object.put("sub_channelid", CKSDK.getInstance().getSubChannelID());
	            object.put("sdk_version_ck", GameState.sdkVersionCk); //SDK版本号
	            object.put("sdk_version_account", GameState.sdkVersionAccount); //SDK版本号
	            object.put("sdk_version_pay", GameState.sdkVersionPay); //SDK版本号
	            object.put("first_startup_time", SPUtil.getLong(context, "userFirstStartTime", 0L));
	            // Example: a stored start of 1000 and a current time of 6000 give 5000; a missing
	            // key makes this the full epoch milliseconds.
	            object.put("runtime_milliseconds", System.currentTimeMillis() - SPUtil.getLong(context, "currentStartTime", 0L));
	            object.put("occur_time", System.currentTimeMillis());
	            object.put("imei", DeviceInfo.getImei());
	            object.put("accid", DeviceInfo.getIccid());
	            object.put("android_id", DeviceInfo.getAndroid_id());
	            object.put("imsi", DeviceUtil.getIMSI(context));
	            object.put("net_type", DeviceInfo.getNet_type());
	            object.put("version_name", DeviceInfo.getVersion_name());
	            object.put("version_code", DeviceInfo.getVersion_code());
	            object.put("phone_model", DeviceInfo.getPhone_model());
	            object.put("os_version", DeviceInfo.getOs_version());
	            object.put("os_version_name", DeviceInfo.getOs_version_name());
	            object.put("lang", DeviceInfo.getLang());
	            object.put("cpu_info", DeviceInfo.getCpu_info());
	            UserExtraData userExtraData = CKUser.getInstance().getExtraData();
	            if (userExtraData!=null) {
					object.put("cp_role_id", userExtraData.getRoleID()); //RoleID
		            object.put("cp_role_level", userExtraData.getRoleLevel());
		            object.put("cp_server_id", userExtraData.getServerID());
				}
	            // Pay amount and order ID are added only for actions in the inclusive TYPE_PAY_OL
	            // to TYPE_PAY_OL_UNKNOW range, and only when pay params exist.
	            if (action >= EventType.TYPE_PAY_OL && action <= EventType.TYPE_PAY_OL_UNKNOW) {
	            	//下单部分
	            	if (CKPay.getInstance().getPayParams()!=null) {
						object.put("pay_amount", CKPay.getInstance().getPayParams().getPrice());
			            object.put("pay_order", CKPay.getInstance().getOrderId());
					}
	            }
	        } catch (JSONException e) {
	            // On failure, the partly filled object is still returned and sent.
	            e.printStackTrace();
	        }
	        return object;
	    }
	
}
