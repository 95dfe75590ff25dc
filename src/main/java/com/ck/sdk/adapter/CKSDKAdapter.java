/*
 * Gives channel adapters a base implementation of ICKSDK whose interface methods do nothing, plus
 * shared login and payment plumbing. A subclass passes the channel's login data to
 * loginToCKServer. LoginHttpAsyncTask then posts it, stores the returned uid, reports a
 * LoginResult through the CKSDK singleton and calls the overridable onLoginSuccess hooks. Order
 * requests go through GetOrderHttpAsyncTask or its map-based twin, which hand the server's result,
 * flattened to a string map, to parseOrderInfo or parseOrderInfoRequestMap for the subclass to act
 * on. onPaySuccess, onPayFail and onCKPayFail turn a payment outcome into event records and
 * callbacks, and onCKPayFail can retry the payment through CKPay instead.
 */
package com.ck.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.SDKParams;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.database.CkEventTool.EventType;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.ICKSDK;
import com.ck.sdk.plugin.CKAppEvents;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.UniR;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpAsyncTask;
import com.ck.sdk.utils.net.HttpAsyncTaskMapRequest;
import com.ck.sdk.utils.net.RequestParamUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract though it has no abstract methods, so each channel must subclass it and
 * override only the calls it supports.
 */
public abstract class CKSDKAdapter implements ICKSDK {
    @Override
    public void initSDK(Activity activity, SDKParams sdkParams, JSONObject json) {
    }

    @Override
    public void pay(PayParams params) {

    }

    @Override
    public void exit(ExitIAPListener listener) {
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
    }

    /**
     * 登录
     */
    @Override
    public void login() {
    }

    @Override
    public void moreGame() {
    }

    /**
     * 通过登录成功的token来(或通过渠道的uid)登录CK服务端, 登录成功返回CK服务端的UID
     *
     * @param data    SDK通过渠道登录成功返回的用户token(或UID)
     * @param context Context
     */
    protected void loginToCKServer(final JSONObject data, final Context context) {
        RequestBean requestBean = RequestParamUtil.getLoginRequesBeanV1(data);
        new LoginHttpAsyncTask(context).execute(requestBean);
    }

    /**
     * 通过登录成功的token来(或通过渠道的uid)登录CK服务端, 登录成功返回CK服务端的UID
     *
     * @param data    SDK通过渠道登录成功返回的用户token(或UID)
     * @param context Context
     */
    protected void loginToCKServer(final JSONObject data, final Context context, final String loginType) {
        // Differs from the two-argument form only in how the request is built: getLoginRequestBean
        // receives the login type, while the other form uses getLoginRequesBeanV1; both share
        // LoginHttpAsyncTask and its result handling.
        RequestBean requestBean = RequestParamUtil.getLoginRequestBean(loginType, data);
        new LoginHttpAsyncTask(context).execute(requestBean);
    }

    /**
     * LoginHttpAsyncTask calls this with the server uid and the token as uname; both are dropped
     * here and only the no-argument hook runs, so a subclass that needs them must override this
     * form.
     */
    protected void onLoginSuccess(String uid, String uname) {
        onLoginSuccess();
    }

    protected void onLoginSuccess() {
    }

    /**
     * Records a channel-login-cancel event carrying the reason, then reports code 5 to the game,
     * the code every login failure path in this class uses; a null reason is replaced by a default
     * failure message.
     */
    protected void onLoginFail(String reason) {
        SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_CHANNEL_LOGIN_CANCEL, null, null, reason, null);

        CKSDK.getInstance().onResult(5, reason == null ? "登录失败" : reason);
    }

    /**
     * Empty hook called by GetOrderHttpAsyncTask on success with the original request and the
     * server's result object copied into a new string map; a subclass overrides it to continue the
     * payment.
     */
    public void parseOrderInfo(RequestBean requestBean, HashMap<String, String> resultMap) {
    }

    /**
     * Map-based counterpart of parseOrderInfo, called only by GetOrderHttpAsyncTaskWithMap with
     * the request map it was built with.
     */
    public void parseOrderInfoRequestMap(HashMap<String, String> requestBean, HashMap<String, String> resultMap) {
    }

    protected class LoginHttpAsyncTask extends HttpAsyncTask<JSONObject> {
        private Context context;

        public LoginHttpAsyncTask(Context context) {
            super(context);
            this.context = context;
            // The login event is recorded in the constructor, before execute is called, so each
            // new task instance counts as one attempt whether or not it runs.
            SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null result is treated as a network failure: a toast, code 5 to the game and a
            // login-fail event with code "-1".
            if (result == null) {
                Toast.makeText(context, context.getResources().getString(UniR.getStringId("cksdk_common_network_err")), Toast.LENGTH_SHORT).show();
                CKSDK.getInstance().onResult(5, "网络异常");
                SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, "-1", "网络异常", null);
            } else {
                LogUtil.iT("", "登录返回的resultCode " + result.optInt("resultCode"));
                try {
                    // getInt throws if resultCode is missing or not numeric, which sends control
                    // to the parse-failure branch below; the log line above uses optInt and so
                    // prints 0 in that case.
                    int resultCode = result.getInt("resultCode");
                    if (resultCode != 0) {
                        String errMsg = result.getString("errMsg");

                        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                        CKSDK.getInstance().onResult(5, errMsg);
                        SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, resultCode + "", errMsg, null);
                    } else {
                        // -- 返回彩卡服务端的用户信息
                        JSONObject jobj = result.optJSONObject("result");
                        String uid = jobj.optString("uid");
                        String token = jobj.optString("token");
                        // The uid is saved under USER_ID before the game receives the login
                        // result, so it is already stored when the callback runs.
                        SPUtil.setString(context, "USER_ID", uid);
                        // Channel and app ids are turned into strings for LoginResult, and the
                        // token is the server's, not the channel's.
                        LoginResult loginResult = new LoginResult(uid, String.valueOf(CKSDK.getInstance().getCurrChannel()), token, String.valueOf(CKSDK.getInstance().getCKAppID()));
                        CKSDK.getInstance().onLoginResult(loginResult);
                        // The subclass hook runs after the game's callback, and the success event
                        // is recorded last.
                        onLoginSuccess(uid, token);
                        SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN_SUC);
                    }
                } catch (JSONException e) {
                    SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, "-1", "数据解析异常", null);
                    CKSDK.getInstance().onResult(5, "数据解析异常");
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Unlike the other two tasks this one is public; every failure path reports code 11 and
     * records a pay-fail event tagged with the request's payType, with "_server" appended to the
     * message.
     */
    public class GetOrderHttpAsyncTask extends HttpAsyncTask<JSONObject> {
        RequestBean requestBean;

        public GetOrderHttpAsyncTask(Context context, RequestBean requestBean) {
            super(context, true, true);
            this.requestBean = requestBean;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result == null) {
                CKSDK.getInstance().onResult(11, "网络异常");
                // Appending "" makes a missing payType arrive as the text "null" instead of
                // throwing.
                SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_FAIL, null, "-1", "网络异常_server", requestBean.getParam("payType") + "");
            } else {
                try {
                    int resultCode = result.getInt("resultCode");
                    if (resultCode != 0) {
                        String errMsg = result.getString("errMsg");
                        SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_FAIL, null, resultCode+"", errMsg+"_server", requestBean.getParam("payType") + "");
                        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                        CKSDK.getInstance().onResult(11, "获取订单失败");
                    } else {
                        JSONObject jobj = result.getJSONObject("result");
                        // The order id is set on CKPay before parseOrderInfo runs, so the subclass
                        // hook can read it.
                        CKPay.getInstance().setOrderId(jobj.optString("orderId"));
                        String strPayType = (String)requestBean.getParam("payType");
                        // payType is parsed only to be turned back into text, so a value of "03"
                        // becomes 3 and is submitted as "3".
                        Integer payType = strPayType != null ? Integer.valueOf(strPayType) : null;
                        // A missing payType is sent as "null", as in the 404 reports.
                        SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_CKSELF_PAY, payType + "", null, null, (String)requestBean.getParam("productId"));
                        // The server's result object is copied into a fresh map, which is what the
                        // subclass receives.
                        parseOrderInfo(requestBean, CommonUtil.parseJSON2Map(jobj, new HashMap<>()));
                    }
                } catch (JSONException e) {
                    CKSDK.getInstance().onResult(11, "订单解析异常");
                    SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_FAIL, null, null, "订单解析异常_server", requestBean.getParam("payType") + "");
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Same flow as GetOrderHttpAsyncTask for requests held in a plain map, but it records no
     * events and leaves the CKPay order id untouched; success passes the map on to
     * parseOrderInfoRequestMap.
     */
    protected class GetOrderHttpAsyncTaskWithMap extends HttpAsyncTaskMapRequest<JSONObject> {
        HashMap<String, String> requestBean;

        public GetOrderHttpAsyncTaskWithMap(Context context, HashMap<String, String> requestBean) {
            super(context, true, true);
            this.requestBean = requestBean;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result == null) {
                CKSDK.getInstance().onResult(11, "网络异常");
            } else {
                try {
                    int resultCode = result.getInt("resultCode");
                    if (resultCode != 0) {
                        String errMsg = result.getString("errMsg");

                        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                        CKSDK.getInstance().onResult(11, "获取订单失败");
                    } else {
                        JSONObject jobj = result.getJSONObject("result");

                        parseOrderInfoRequestMap(requestBean, CommonUtil.parseJSON2Map(jobj, new HashMap<>()));
                    }
                } catch (JSONException e) {
                    CKSDK.getInstance().onResult(11, "订单解析异常");
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 支付成功处理
     *
     * @param params
     */
    protected void onPaySuccess(final PayParams params) {
        // Resets the game state marker to "play", then fills an empty pay SDK with the channel pay
        // type so the Integer.parseInt below has a number to read.
        GameState.gameLastState = "play";
        if (TextUtils.isEmpty(params.getPaySdk())) {
            params.setPaySdk(Integer.toString(Constants.PAYTYPE_CHANNEL));
        }
        // Offline games record success in the local event store, with the product id parsed as a
        // long; online games submit a server event and notify CKAppEvents instead.
        if (!CKSDK.getInstance().isOnlineGame()) {
            CkEventTool.setPaySuccess(params.getPaySdk(), Long.parseLong(params.getProductId()), 1);
        } else {
            SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_SUC, params.getPaySdk(), null, null, params.getProductId());
            CKAppEvents.getInstance().paySucess(params);
        }
        final PayResult result = new PayResult();
        result.setProductID(params.getProductId());
        result.setPaySdkType(Integer.parseInt(params.getPaySdk()));
        result.setPrice(params.getPrice());
        result.setProductName(params.getProductName());
        // The PayResult is built on the calling thread but delivered through runOnMainThread, so
        // the game's callback runs on the main thread whichever thread reported success.
        CKSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                CKSDK.getInstance().onPayResult(result);
            }
        });
    }

    /**
     * 支付失败处理
     *
     * @param msg
     */
    protected void onPayFail(PayParams params, String msg) {
        // This form only reports code 11 and the app pay-fail event; unlike onPayFail(String) it
        // neither resets the game state nor submits a cancel event.
        CKSDK.getInstance().onResult(11, msg);
        CKAppEvents.getInstance().payFail(params);
    }

    protected void onPayFail(String msg) {
        GameState.gameLastState = "play";
        CKSDK.getInstance().onResult(11, msg);
        // The cancel event is tagged with the channel pay type whatever SDK actually failed.
        SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_CANCEL, Integer.toString(Constants.PAYTYPE_CHANNEL), null, msg, null);
        CKAppEvents.getInstance().payFail(null);
    }

    /**
     * Offline games log the failure locally first; then the payment is either retried or handed to
     * onPayFail(msg).
     */
    protected void onCKPayFail(PayParams params, String errorCode, String msg) {
        if (!CKSDK.getInstance().isOnlineGame()) {
            CkEventTool.setPayFail(params.getPaySdk(), errorCode, msg);
        }
        int payChannel = Integer.parseInt(params.getPaySdk());
        // Retries only when the stored payUseChannel flag is true, the failed pay type lies
        // between PAYTYPE_EGAME and PAYTYPE_UNIPAY inclusive, and the current plugin's simple
        // class name is CKAllPay; otherwise onPayFail(msg) reports the failure.
        if (SPUtil.getBoolean(CKSDK.getInstance().getContext(), "payUseChannel", false)
                && payChannel >= Constants.PAYTYPE_EGAME && payChannel <= Constants.PAYTYPE_UNIPAY
                && CKPay.getInstance().getPayPlugin() != null && CKPay.getInstance().getPayPlugin().getClass().getSimpleName().equals("CKAllPay")) {
            // 运营商支付失败，重新调用第三方支付
            LogUtil.iT("CKSDKAdapter", "运营商支付失败，重新调用第三方支付");
            // The call-time counter is set back to 0 before the same params are paid again.
            CKPay.getInstance().setCallPayTime(0);
            CKPay.getInstance().pay(params);
        } else {
            onPayFail(msg);
        }
    }

}
