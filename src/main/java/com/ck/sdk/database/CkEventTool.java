/*
 * Builds analytics event records and saves them to the local event database. Most public entry
 * points get a CkEventBean from getBaseEventBean, which sets the session id, a sequence index and
 * the time. They fill a JSONObject with device, app and channel fields from setBaseEventData and
 * add their own keys. The JSON is then stored as the bean's event_data through CkEventDaoDbImpl.
 * Game-progress events also pass through gameDataCustomAddEvent, which adds account age and the
 * game's coin, diamond and VIT counts, and an event built by both helpers takes two values from
 * the shared counter CKApplication.sid_index.
 */
package com.ck.sdk.database;

import android.content.Context;

import com.ck.sdk.CKApplication;
import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.CellInfo;
import com.ck.sdk.bean.CkEventBean;
import com.ck.sdk.bean.GameMsg;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.GameMsgListener;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CellLocationUtil;
import com.ck.sdk.utils.DeviceInfo;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no state of its own. Everything it reads comes from CKSDK,
 * CKApplication, CKUser, DeviceInfo, DeviceUtil, GameState and SPUtil.
 */
public class CkEventTool {

    /**
     * JSON key for the numeric event code. Callers usually take the code from EventType, but some
     * pass a caller-supplied int.
     */
    public static final String TYPE = "type";
    public static final String EVENT_SDK_VERSION_CK = "sdk_version_ck";
    public static final String EVENT_SDK_VERSION_ACCOUNT = "sdk_version_account";
    public static final String EVENT_SDK_VERSION_PAY = "sdk_version_pay";
    public static final String EVENT_MM_APP_ID = "mm_app_id";
    public static final String EVENT_CP_SERVERID = "cp_server_id";
    public static final String EVENT_CP_ROLEID = "cp_role_id";
    public static final String EVENT_CP_ROLE_LEVEL = "cp_role_level";
    public static final String EVENT_CPU_INFO = "cpu_info";
    private static final String TAG = "CkEventTool";

    public static final String EVENT_CKAPP_ID = "ckappid";
    public static final String EVENT_SID_INDEX = "sid_index";
    public static final String EVENT_SID = "sid";
    public static final String EVENT_CHANNEL_ID = "channelid";
    public static final String EVENT_SUB_CHANNEL_ID = "sub_channelid";
    public static final String EVENT_SUB_CKAPP_ID = "sub_ckappid";
    public static final String EVENT_IMEI = "imei";
    public static final String EVENT_IMSI = "imsi";
    public static final String EVENT_ANDROID_ID = "android_id";
    public static final String EVENT_ACCID = "accid";
    public static final String EVENT_PAY_SDK = "pay_sdk";
    public static final String EVENT_PAY_ORDER = "pay_order";
    public static final String EVENT_PAY_AMOUNT = "pay_amount";
    public static final String EVENT_PAY_CODE = "pay_code";
    public static final String EVENT_PAY_NUMBER = "pay_number";
    public static final String EVENT_ERR_CODE = "err_code";
    public static final String EVENT_ERR_MSG = "err_msg";
    public static final String EVENT_PAY_ERRCODE = "pay_err_code";
    public static final String EVENT_PAY_ERRMSG = "pay_err_msg";
    public static final String EVENT_OCCUR_TIME = "occur_time";
    public static final String EVENT_NET_TYPE = "net_type";
    public static final String EVENT_VERSION_NAME = "version_name";
    public static final String EVENT_VERSION_CODE = "version_code";
    public static final String EVENT_PHONE_MODEL = "phone_model";
    public static final String EVENT_OS_VERSION = "os_version";
    public static final String EVENT_OS_VERSION_NAME = "os_version_name";
    public static final String EVENT_LANG = "lang";
    public static final String EVENT_SIGN_MD5 = "sign_md5";
    private static final String EVENT_LEVEL_ID = "level_id";
    private static final String EVENT_LEVEL_TIME = "level_time";
    private static final String EVENT_LEVEL_SUCCESS = "level_success";
    public static final String EVENT_FIRST_STARTUP_TIME = "first_startup_time";
    public static final String EVENT_RUNTIME_MILLISECONDS = "runtime_milliseconds";

    /**
     * Keys used only by the game-data, ad and code/message events in this class.
     */
    private static String EVENT_EQUIPMENT_ID = "equipment_id";
    private static String EVENT_EQUIPMENT_GET_TYPE = "equipment_get_type";
    private static String EVENT_EQUIPMENT_REMAIN_QTY = "equipment_remain_qty";
    private static String EVENT_COIN = "coin";
    private static String EVENT_DIAMOND = "diamond";
    private static String EVENT_VIT = "vit";
    private static String EVENT_EXIST_DURATION = "exist_duration";
    private static String EVENT_VIEW_STATE = "view_state";
    private static String EVENT_CODE = "code";
    private static String EVENT_MESSAGE = "message";
    private static String EVENT_AD_PLAT_NAME = "ad_plat_name";
    private static String EVENT_AD_TYPE = "ad_type";

    /**
     * Serializes the JSON at this moment, so later changes to json are not stored. The DAO is
     * obtained with CKSDK's application, so CKSDK must hold an application before any event goes
     * through here.
     */
    private static void addEvent(CkEventBean ckEventBean, JSONObject json) {
        ckEventBean.event_data = json.toString();
        CkEventDaoDbImpl.getInstance(CKSDK.getInstance().getApplication()).addCkEvent(ckEventBean);
    }

    /**
     * Records use of an item along with how many remain and the screen it happened on. The record
     * reaches storage only if every put succeeds, because a JSONException skips
     * gameDataCustomAddEvent.
     */
    public static void consumeEquipment(String equipmentId, int eqRemainQty, int viewState, String levelId) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, EventType.TYPE_ONCONSUME);
            data.put(EVENT_EQUIPMENT_ID, equipmentId);
            data.put(EVENT_EQUIPMENT_REMAIN_QTY, eqRemainQty);
            data.put(EVENT_VIEW_STATE, viewState);
            // level_id is written on the settlement screen (viewState 2) or whenever a levelId is
            // given. For example, viewState 3 with levelId "L5" still gets it.
            if (viewState == ViewState.STATE_SETTLEMENT || levelId != null) {
                data.put(EVENT_LEVEL_ID, levelId);
            }
            gameDataCustomAddEvent(ckEventBean, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the result and duration to the base data before setLevel sets the type and level id.
     * setLevel creates the bean afterwards, so the bean's occur_time can be slightly later than
     * the JSON's occur_time.
     */
    public static void exitLevel(String levelId, boolean levelSuccess, long levelTime) {
        JSONObject data = setBaseEventData();
        try {
            data.put(EVENT_LEVEL_SUCCESS, levelSuccess);
            data.put(EVENT_LEVEL_TIME, levelTime);
            setLevel(data, EventType.TYPE_FINISH_LEVEL, levelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds player resource data to a game event and then always stores it. The data comes from
     * SharedPreferences and from the GameMsgListener the game registered with CKUser.
     */
    private static void gameDataCustomAddEvent(CkEventBean ckEventBean, JSONObject data) {
        try {

            // The default of -1 means no first start has been saved.
            long userFirstStartTime = SPUtil.getLong(CKSDK.getInstance().getContext(), "userFirstStartTime", -1L);
            // The duration is added only when a real start time exists. For example, a first start
            // of 1,000,000 ms with the clock at 4,600,000 ms gives exist_duration 3,600,000.
            if (userFirstStartTime > 0) {
                data.put(EVENT_EXIST_DURATION, System.currentTimeMillis() - userFirstStartTime);
            }

            GameMsgListener gMsgListener = CKUser.getInstance().getGameMsgListener();
            // A missing listener or a null GameMsg is only logged. The event is still stored
            // without the coin, diamond and VIT fields.
            if (gMsgListener != null) {
                GameMsg gameMsg = gMsgListener.returnGameMsgToCk();
                if (gameMsg != null) {
                    LogUtil.iT(TAG, gameMsg.toString());

                    data.put(EVENT_COIN, gameMsg.getCoinNum());
                    data.put(EVENT_DIAMOND, gameMsg.getDiamondNum());
                    data.put(EVENT_VIT, gameMsg.getVIT());
                } else {
                    LogUtil.iT(TAG, "资源接口gameMsg 方法返回为空");
                }
            } else {
                LogUtil.iT(TAG, "资源接口gMsgListener对象 为空");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed outside the try, so the event is saved even if a resource put failed.
        addEvent(ckEventBean, data);
    }

    /**
     * Uses getAndIncrement on the shared counter, so callers running at the same time each get a
     * different sid_index. The JSON from setBaseEventData takes another index later.
     */
    private static CkEventBean getBaseEventBean() {
        CkEventBean ckEventBean = new CkEventBean();
        ckEventBean.sid = CKApplication.sessionId;
        ckEventBean.sid_index = CKApplication.sid_index.getAndIncrement();
        ckEventBean.occur_time = System.currentTimeMillis();
        return ckEventBean;
    }

    /**
     * Records an item being obtained, with how it was obtained and the current screen. The event
     * is stored through gameDataCustomAddEvent.
     */
    public static void getEquipment(String equipmentId, int getType, int viewState) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, EventType.TYPE_GET_EQUIMENT);
            data.put(EVENT_EQUIPMENT_ID, equipmentId);
            data.put(EVENT_EQUIPMENT_GET_TYPE, getType);
            data.put(EVENT_VIEW_STATE, viewState);
            gameDataCustomAddEvent(ckEventBean, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by setPayStart and setPaySuccess, which differ only in type. orderFee goes under
     * pay_number and the numeric payCode under pay_code.
     */
    private static void pay(int type, String paySdk, long payCode, int orderFee) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, type);
            data.put(EVENT_PAY_SDK, paySdk);
            data.put(EVENT_PAY_CODE, payCode);
            data.put(EVENT_PAY_NUMBER, orderFee);
            addEvent(ckEventBean, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Records a sales popup for an item. It uses the same level_id rule as consumeEquipment:
     * settlement screen or a non-null levelId.
     */
    public static void popupSale(String equipmentId, int viewState, String levelId) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, EventType.TYPE_POPUPSALE);
            data.put(EVENT_EQUIPMENT_ID, equipmentId);
            data.put(EVENT_VIEW_STATE, viewState);
            if (viewState == ViewState.STATE_SETTLEMENT || levelId != null) {
                data.put(EVENT_LEVEL_ID, levelId);
            }
            gameDataCustomAddEvent(ckEventBean, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    ////////广告相关事件记录////////////

    public static void seBaseAdEvent(int eventType, String adPlatName, int adType) {
        // The platform name and ad type are written only when adPlatName is non-null, so adType is
        // dropped when there is no name. The event is stored even if a put fails, because addEvent
        // sits outside the try.
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, eventType);
            if (adPlatName != null) {
                data.put(EVENT_AD_PLAT_NAME, adPlatName);
                data.put(EVENT_AD_TYPE, adType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.iT(TAG, "插入Ad事件type=" + eventType);
        addEvent(ckEventBean, data);

    }

    /**
     * Builds the fields shared by most events. If a put throws, the fields added up to that point
     * are still returned.
     */
    private static JSONObject setBaseEventData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(EVENT_SID, CKApplication.sessionId);
            // This is a second increment of the same counter that getBaseEventBean uses. The JSON
            // index is therefore not the same as the bean's sid_index.
            jsonObject.put(EVENT_SID_INDEX, CKApplication.sid_index.getAndIncrement());
            jsonObject.put(EVENT_IMEI, DeviceInfo.getImei());
            // The accid key is filled from DeviceInfo.getIccid().
            jsonObject.put(EVENT_ACCID, DeviceInfo.getIccid());
            jsonObject.put(EVENT_ANDROID_ID, DeviceInfo.getAndroid_id());
            jsonObject.put(EVENT_CKAPP_ID, CKSDK.getInstance().getCKAppID());
            jsonObject.put(EVENT_SUB_CKAPP_ID, CKSDK.getInstance().getSubCKAppId()); // 子ck_app_id
            jsonObject.put(EVENT_CHANNEL_ID, CKSDK.getInstance().getCurrChannel());// 渠道id
            jsonObject.put(EVENT_SUB_CHANNEL_ID, CKSDK.getInstance().getSubChannelID());// 子渠道id
            jsonObject.put(EVENT_IMSI, DeviceInfo.getImsi());
            jsonObject.put(EVENT_OCCUR_TIME, System.currentTimeMillis());
            jsonObject.put(EVENT_NET_TYPE, DeviceInfo.getNet_type());
            jsonObject.put(EVENT_VERSION_NAME, DeviceInfo.getVersion_name());
            jsonObject.put(EVENT_VERSION_CODE, DeviceInfo.getVersion_code());
            jsonObject.put(EVENT_PHONE_MODEL, DeviceInfo.getPhone_model());
            jsonObject.put(EVENT_OS_VERSION, DeviceInfo.getOs_version());
            jsonObject.put(EVENT_OS_VERSION_NAME, DeviceInfo.getOs_version_name());
            jsonObject.put(EVENT_LANG, DeviceInfo.getLang());


            CellInfo cellInfo = CellLocationUtil.getCellInfo(CKSDK.getInstance().getApplication());
            // There are three outcomes. An offline game with cell info gets app-id, signature and
            // cell fields. An online game gets role and runtime fields. An offline game without
            // cell info gets neither set.
            if (!CKSDK.getInstance().isOnlineGame() && cellInfo != null) {
                jsonObject.put(EVENT_MM_APP_ID, CKSDK.getInstance().getMmAppID());// mm的app_id
                String signMD5 = DeviceInfo.getSign_md5();
                // The null check avoids calling toUpperCase on a missing signature.
                if (signMD5 != null) {
                    signMD5 = signMD5.toUpperCase();
                }

                jsonObject.put(EVENT_SIGN_MD5, signMD5);  // 签名的md5
                jsonObject.put("mcc", cellInfo.getMobileCountryCode());// 国家号码
                jsonObject.put("mnc", cellInfo.getMobileNetworkCode());// 网络id
                jsonObject.put("lac", cellInfo.getLocationAreaCode());// 位置区码
                jsonObject.put("ci", cellInfo.getCellId());// 基站id
                jsonObject.put("sidx", cellInfo.getSid());
                jsonObject.put("nid", cellInfo.getNid());
                jsonObject.put("bid", cellInfo.getBid());
            } else {
                // The else branch is also reached by offline games with no cell info, so this
                // check keeps the online-only fields away from them.
                if (CKSDK.getInstance().isOnlineGame()) {
                    UserExtraData extraData = CKUser.getInstance().getExtraData();
                    // Role data is added only after CKUser holds extra data. Before that, only the
                    // device and version fields below are sent.
                    if (extraData != null) {
                        jsonObject.put(EVENT_CP_ROLEID, extraData.getRoleID());//cp 游戏中角色id
                        jsonObject.put(EVENT_CP_SERVERID, extraData.getServerID());//cp 游戏中游戏的serverid
                        jsonObject.put(EVENT_CP_ROLE_LEVEL, extraData.getRoleLevel());//cp 游戏中角色等级
                    }

                    jsonObject.put(EVENT_CPU_INFO, DeviceUtil.getCpuInfo()); //cpu 信息
                    jsonObject.put(EVENT_SDK_VERSION_CK, GameState.sdkVersionCk);// ck sdk 版本号
                    jsonObject.put(EVENT_SDK_VERSION_ACCOUNT, GameState.sdkVersionAccount);// account 版本号
                    jsonObject.put(EVENT_SDK_VERSION_PAY, GameState.sdkVersionPay);// pay 版本号
                    // Falls back to 0 when no first start time has been saved.
                    jsonObject.put(EVENT_FIRST_STARTUP_TIME, SPUtil.getLong(CKSDK.getInstance().getApplication(), "userFirstStartTime", 0L));//首次启动时间
                    // Runtime is the current time minus the saved start of this run. For example,
                    // a start at 5,000 ms with the clock at 95,000 ms gives 90,000. If no start
                    // was saved, the default of 0 makes the value equal the current clock.
                    jsonObject.put(EVENT_RUNTIME_MILLISECONDS, (System.currentTimeMillis() - SPUtil.getLong(CKSDK.getInstance().getApplication(), "currentStartTime", 0L)));//本次运行时长
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The simplest event: base fields plus the type. It is stored even if the type put fails.
     */
    public static void setEvent(int type) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addEvent(ckEventBean, data);
    }


    /**
     * Backs the order and SMS result helpers. It stores a numeric status under code and a text
     * under message.
     */
    private static void setEvent(int type, int code, String message) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, type);
            data.put(EVENT_CODE, code);
            data.put(EVENT_MESSAGE, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addEvent(ckEventBean, data);
    }

    /**
     * payCode is written under the pay_sdk key, not pay_code. The event is stored only if both
     * puts succeed.
     */
    public static void setEvent(String payCode, int eventType) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, eventType);
            data.put(EVENT_PAY_SDK, payCode);
            addEvent(ckEventBean, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its fields directly instead of calling setBaseEventData. It reads most device data
     * through DeviceUtil with the given context, while version_code still comes from DeviceInfo.
     * It always writes mm_app_id and the signature and never writes cell or online-game fields.
     * The DAO is obtained with the given context rather than CKSDK's application.
     */
    public static void setEvent(String payCode, int eventType, Context context) {
        CkEventBean ckEventBean = getBaseEventBean();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(EVENT_SID, CKApplication.sessionId);
            // Like setBaseEventData, this takes a second sid_index after the one the bean already
            // took.
            jsonObject.put(EVENT_SID_INDEX, CKApplication.sid_index.getAndIncrement());
            jsonObject.put(EVENT_IMEI, DeviceUtil.getIMEI(context));
            jsonObject.put(EVENT_ACCID, DeviceUtil.getSIM(context));
            jsonObject.put(EVENT_CKAPP_ID, CKSDK.getInstance().getCKAppID());
            jsonObject.put(EVENT_SUB_CKAPP_ID, CKSDK.getInstance().getSubCKAppId()); // 子ck_app_id
            jsonObject.put(EVENT_MM_APP_ID, CKSDK.getInstance().getMmAppID());// mm的app_id
            jsonObject.put(EVENT_CHANNEL_ID, CKSDK.getInstance().getCurrChannel());// 渠道id
            jsonObject.put(EVENT_SUB_CHANNEL_ID, CKSDK.getInstance().getSubChannelID());// 子渠道id
            jsonObject.put(EVENT_IMSI, DeviceUtil.getIMSI(context));
            jsonObject.put(EVENT_OCCUR_TIME, System.currentTimeMillis());
            jsonObject.put(EVENT_NET_TYPE, DeviceUtil.getNetType(context));
            jsonObject.put(EVENT_VERSION_NAME, DeviceUtil.getVersionName(context));
            jsonObject.put(EVENT_VERSION_CODE, DeviceInfo.getVersion_code());
            jsonObject.put(EVENT_PHONE_MODEL, DeviceUtil.getMobileModel());
            jsonObject.put(EVENT_OS_VERSION, DeviceUtil.getMobileOSLevel());
            jsonObject.put(EVENT_OS_VERSION_NAME, DeviceUtil.getMobileOS());
            jsonObject.put(EVENT_LANG, DeviceUtil.getlanCountry(context));
            String signMD5 = DeviceUtil.getSignMd5(context);
            if (signMD5 != null) {
                signMD5 = signMD5.toUpperCase();
            }

            jsonObject.put(EVENT_SIGN_MD5, signMD5);  // 签名的md5

            jsonObject.put(TYPE, eventType);
            jsonObject.put(EVENT_PAY_SDK, payCode);
            // Sets event_data and stores the bean here directly, without calling addEvent.
            ckEventBean.event_data = jsonObject.toString();
            CkEventDaoDbImpl ckEventDao = CkEventDaoDbImpl.getInstance(context);
            ckEventDao.addCkEvent(ckEventBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Records an exit along with the caller's exit_type code.
     */
    public static void setExit(int exitType) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put("exit_type", exitType);
            data.put(TYPE, EventType.TYPE_EXIT);
            addEvent(ckEventBean, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records initialization. Offline games also get a pay_sdk code chosen from the carrier suffix
     * configured in CKSDK.
     */
    public static void setInit() {

        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, EventType.TYPE_INIT);
            if (!CKSDK.getInstance().isOnlineGame()) {
                String carriersSubfix = CKSDK.getInstance().getCarriersSubfix();

                // The suffix is compared with equals on the literal, so a null suffix safely falls
                // through to "100". For example, "CUCC_WO" gives "105", and any unlisted suffix
                // gives "100".
                String PayCode = "CMCC_ANDGAME".equals(carriersSubfix) ? "104" :
                        "CMCC_MM".equals(carriersSubfix) ? "103" :
                                "CTCC_EGAME".equals(carriersSubfix) ? "101" : "CUCC_WO".equals(carriersSubfix) ? "105" : "100";

                data.put(EVENT_PAY_SDK, PayCode);
            }
            gameDataCustomAddEvent(ckEventBean, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes data the caller has already filled, so callers can add their own fields first. It then
     * sets the type and level id and stores the event through gameDataCustomAddEvent.
     */
    private static void setLevel(JSONObject data, int type, String levelId) {
        CkEventBean ckEventBean = getBaseEventBean();
        try {
            data.put(TYPE, type);
            data.put(EVENT_LEVEL_ID, levelId);

            gameDataCustomAddEvent(ckEventBean, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a network payment step. code and message go to err_code and err_msg, and extra is
     * stored under the pay_code key.
     */
    public static void setOlEvent(int type, String payCode, String code, String message, String extra) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, type);
            data.put(EVENT_PAY_SDK, payCode);
            data.put(EVENT_ERR_CODE, code);
            data.put(EVENT_ERR_MSG, message);
            data.put(EVENT_PAY_CODE, extra);
            addEvent(ckEventBean, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the status and message through the private code/message setEvent.
     */
    public static void setOrderGetFailedEvent(int status, String msg) {
        setEvent(EventType.TYPE_ORDER_GET_FAILED, status, msg);
    }

    /**
     * Records a failed payment. A null error message is left out.
     */
    public static void setPayFail(String paySDK, String payErrCode, String payErrMsg) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject data = setBaseEventData();
        try {
            data.put(TYPE, EventType.TYPE_PAY_FAIL);
            data.put(EVENT_PAY_SDK, paySDK);
            data.put(EVENT_PAY_ERRCODE, payErrCode);
            if (payErrMsg != null) {
                // Messages of 200 characters or more are cut to their first 200. For example, 250
                // characters become 200, and a 199-character message is kept whole.
                if (payErrMsg.length() >= 200) {
                    payErrMsg = payErrMsg.substring(0, 200);
                }
                data.put(EVENT_PAY_ERRMSG, payErrMsg);
            }
            addEvent(ckEventBean, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setPaySuccess except for the event type.
     */
    public static void setPayStart(String paySDK, long payCode, int orderFee) {
        pay(EventType.TYPE_PAY_START, paySDK, payCode, orderFee);
    }

    public static void setPaySuccess(String paySDK, long payCode, int orderFee) {
        pay(EventType.TYPE_PAY_SUCCESS, paySDK, payCode, orderFee);
    }

    /**
     * This and the next two SMS helpers differ only in the EventType code they pass along with
     * status and msg.
     */
    public static void setSmsGetFailedEvent(int status, String msg) {

        setEvent(EventType.TYPE_SMS_GET_FAILED, status, msg);
    }

    public static void setSmsSendFailedEvent(int status, String msg) {
        setEvent(EventType.TYPE_SMS_SEND_FAILED, status, msg);
    }

    public static void setSmsSendSuccessEvent(int status, String msg) {
        setEvent(EventType.TYPE_SMS_SEND_SUCCESS, status, msg);
    }

    /**
     * Records the start of a level with only the base fields, the type and the level id.
     */
    public static void setStatrLevel(String levelId) {
        JSONObject data = setBaseEventData();
        setLevel(data, EventType.TYPE_START_LEVEL, levelId);

    }

    /**
     * Screen codes written to view_state. STATE_SETTLEMENT also makes consumeEquipment and
     * popupSale record level_id.
     */
    public class ViewState {
        public static final int STATE_LEVEL = 1;
        public static final int STATE_SETTLEMENT = 2; //结算界面
        public static final int STATE_MAINVIEW = 3;
        public static final int STATE_STORE = 4; //商店界面购买
        public static final int STATE_UNKNOW = -1;
    }

    /**
     * Event codes written under TYPE. In several account groups, such as 110/112/114 and
     * 210/212/214, the base value shows the screen, +2 is success and +4 is failure.
     */
    public class EventType {
        public static final int TYPE_BEFOE_INIT = 0; // 请求初始化参数之前

        public static final int TYPE_INIT = 1;//初始化
        public static final int TYPE_EXIT = 2; // 退出sdk
        public static final int TYPE_PAY_START = 3; // 开始支付
        public static final int TYPE_PAY_SUCCESS = 4; // 支付成功

        public static final int TYPE_PAY_FAIL = 5; //支付失败事件
        public static final int TYPE_START_LEVEL = 6; //开始关卡
        public static final int TYPE_FINISH_LEVEL = 7;//结束关卡
        public static final int TYPE_GET_EQUIMENT = 8;//获取装备
        public static final int TYPE_ONCONSUME = 9; //消耗道具

        public static final int TYPE_POPUPSALE = 10; // 弹出促销事件
        public static final int TYPE_ORDER_GET_FAILED = 11;//获取订单失败
        public static final int TYPE_SMS_GET_FAILED = 12; // 获取短信内容失败调用
        public static final int TYPE_SMS_SEND_FAILED = 13;  //短信发送失败
        public static final int TYPE_SMS_SEND_SUCCESS = 14;  //短信发送成功

        public static final int TYPE_ANDGAME_CAPTCHA_UPLOAD = 20;  //验证码上传
        public static final int TYPE_ANDGAME_CAPTCHA_UPLOAD_FAILED = 21;  //验证码上传失败
        public static final int TYPE_ANDGAME_CAPTCHA_TIMEOUT_FAILED = 22;  //验证码超时失败
        public static final int TYPE_ANDGAME_CAPTCHA_FAILED = 23;   //验证码失败
        public static final int TYPE_ANDGAME_CAPTCHA_SUCCESS = 24;   //验证码成功
        public static final int TYPE_ANDGAME_CAPTCHA_MATCH_FAILED = 25;   //验证图片匹配失败
        public static final int TYPE_ANDGAME_CAPTCHA_MATCH_SUCCESS = 26;   //验证图片匹配成功

        public static final int TYPE_START_ONCEPAY = 30;//开始单次计费喷射
        public static final int TYPE_ANDGAME_PAY_VIEW_CAPTCHA = 31; //验证码计费
        public static final int TYPE_PAY_VIEW_COMMON = 32; //常规计费
        public static final int TYPE_ANDGAME_PAY_VIEW_SMS_CODE = 33;  //短信验证码计费

        public static final int TYPE_ANDGAME_PAY_VIEW_PASSWORD = 34;//密码计费
        public static final int TYPE_PAY_VIEW_UNKNOW = 35;//未说明计费
        public static final int TYPE_PAY_ONCE_COMPLETE = 36; //单次计费完成

        public static final int TYPE_ANDGAME_GET_VIEW_START = 40;
        public static final int TYPE_ANDGAME_GET_VIEW_CAPTCHA = 41;
        public static final int TYPE_ANDGAME_GET_VIEW_COMMON_TEL = 42;
        public static final int TYPE_ANDGAME_GET_VIEW_CODE = 43;
        public static final int TYPE_ANDGAME_GET_VIEW_UNKNOW = 45;
        public static final int TYPE_ANDGAME_GET_VIEW_COMMON_THIRD = 47;
        public static final int TYPE_ANDGAME_GET_VIEW_NOT_MY_VIEW = 48;

        //START=100
        public static final int TYPE_QUICK_REGISTER = 100; //显示快速注册
        public static final int TYPE_CREATE_ROLE_SUC = 101; // 创角色成功
        public static final int TYPE_QUICK_REGISTER_SUC = 102; // 快速注册成功
        public static final int TYPE_QUICK_REGISTER_FAIL = 104;//快速注册失败
        public static final int TYPE_CREATE_ROLE = 150;//创角页显示
        public static final int TYPE_CREATE_ROLE_FAIL = 154;//创角失败

        //START=110
        public static final int TYPE_REGISTER = 110;//显示普通注册窗口
        public static final int TYPE_REGISTER_SUC = 112; // 普通注册成功
        public static final int TYPE_REGISTER_FAIL = 114; // 普通注册失败

        //START=120
        public static final int TYPE_WX_AUTH = 120;
        public static final int TYPE_WX_AUTH_SUC = 122;
        public static final int TYPE_WX_AUTH_FAIL = 124;

        //START=200
        public static final int TYPE_CHANNEL_LOGIN = 200; // 调用渠道登陆sdk
        public static final int TYPE_LOGIN_ROLE_SUC = 201; // 角色登陆成功
        public static final int TYPE_CHANNEL_LOGIN_SUC = 202; // 渠道登陆成功
        public static final int TYPE_GAME_ACLL_LOGIN = 205; //  游戏所有登陆成功
        public static final int TYPE_CK_LOGIN_SHOW = 206;// ck登陆界面显示
        public static final int TYPE_BACK_TO_LOGIN_VIEW = 207;// 返回登陆界面
        public static final int TYPE_CHANNEL_LOGIN_CANCEL = 208;//渠道登陆取消

        //START=210
        public static final int TYPE_LOGIN = 210;//显示登陆窗口
        public static final int TYPE_LOGIN_SUC = 212;// 登陆账号成功
        public static final int TYPE_LOGIN_CANCEL = 213; // 取消登陆
        public static final int TYPE_LOGIN_FAIL = 214; // 登陆失败

        //START=220
        public static final int TYPE_WX_LOGIN = 220; // 微信登陆
        public static final int TYPE_WX_LOGIN_SUC = 222;// 微信登陆成功
        public static final int TYPE_WX_LOGIN_FAIL = 224; // 微信登陆失败

        //START=250
        public static final int TYPE_LOGIN_ROLE = 250; // 角色登陆界面
        public static final int TYPE_LOGIN_ROLE_FAIL = 254; // 角色登陆失败

        //START=300
        public static final int TYPE_GET_RONE = 300; // 获取角色页面显示
        public static final int TYPE_GET_RONE_SUC = 302;// 获取角色成功
        public static final int TYPE_GET_RONE_FAIL = 304; // 获取角色失败

        //START=310
        public static final int TYPE_ENTER_ZONE = 310;// 进入游戏界面
        public static final int TYPE_ENTER_ZONE_SUC = 312;// 进入游戏成功
        public static final int TYPE_ENTER_ZONE_FAIL = 314;// 进入游戏失败

        //START=400
        public static final int TYPE_PAY_OL = 400; // 点击联网通道计费
        public static final int TYPE_PAY_OL_CKSELF_PAY = 401; // ck自身支持联网计费
        public static final int TYPE_PAY_OL_SUC = 402; // 联网计费成功
        public static final int TYPE_PAY_OL_CANCEL = 403;  // 联网计费取消
        public static final int TYPE_PAY_OL_FAIL = 404;// 联网计费失败
        public static final int TYPE_PAY_OL_THIRD_CANCEL = 405;// 第三方支付取消
        public static final int TYPE_PAY_OL_UNKNOW = 406;// 联网计费未说明

        public static final int TYPE_FINISH_GREENHAND = 1001;  //完成新手引导


        public static final int TYPE_ROLE_UPGRADE = 1101;  //等级提升时
    }

    /**
     * Platform names meant for the adPlatName argument of seBaseAdEvent.
     */
    public static class AdPlatName {
        public static final String PLAT_ADMOB = "AdMob";
        public static final String PLAT_CHUWANG = "CHUWANG";
        public static final String PLAT_APPCOACH = "Appcoach";
        public static final String PLAT_BINGU = "BinGu";
        public static final String PLAT_VUNGLE = "Vungle";
        public static final String PLAT_DIANVIEW = "DianView";
        public static final String PLAT_FEIFAN = "FeiFan";
        public static final String PLAT_WPSJ = "WPSJ";
        public static final String PLAT_YOUMI = "YouMi";
        public static final String PLAT_UNITY = "Unity";
        public static final String PLAT_GDT = "GDT";
        public static final String PLAT_ANWO = "AnWo";
    }
}
