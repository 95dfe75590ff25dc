/*
 * Decides which payment methods the game may show, and starts payments through a pay plugin loaded
 * by PluginFactory. When no plugin was loaded it shows a dialog that simulates the result instead.
 * getPayList reads its list from the bundled personalpay.json, then may drop the entry with id 1
 * based on a cached server config and today's stored amount. pay keeps the request in payParams,
 * switches to the UI thread, and starts the plugin only when no cached app update is accepted.
 * orderId is cleared each time a real payment starts, and onReward hands rewardNumber to the
 * game's RewardListener.
 */
package com.ck.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.IPay;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.bean.PayInfo;
import com.ck.sdk.database.CkEventTool.EventType;
import com.ck.sdk.interfaces.RewardListener;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.ObjectTranslatorUtils;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.UpdateAppUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CKPay {
    private static final String TAG = "CKPay";

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static CKPay instance;

    // 支付插件
    private IPay payPlugin;
    /**
     * Last request passed to pay; it is assigned before the UI-thread hop, so getPayParams returns
     * it at once.
     */
    private PayParams payParams;
    /**
     * Reset to null when a real payment starts; only setOrderId fills it.
     */
    private String orderId;

    private RewardListener rewardListener;
    private int rewardNumber = 1;  //总渠道唯一的发奖励数量接口

    private CKPay() {
    }

    /**
     * 获取sdk有更新的包
     */

    private boolean checkHaveUpdate() {
        // Returns true only when the cached "updateApkData" string is present, parses as JSON and
        // UpdateAppUtil.analysData accepts it. An empty entry or malformed JSON yields false, and
        // then pay goes ahead.
        boolean checkHaveUpdate = false;
        String signUpApkData = SPUtil.getString(CKSDK.getInstance().getContext(), "updateApkData", "");
        if (!TextUtils.isEmpty(signUpApkData)) {
            try {
                JSONObject json = new JSONObject(signUpApkData);
                if (UpdateAppUtil.analysData(json, CKSDK.getInstance().getContext())) {
                    checkHaveUpdate = true;
                } else {
                    checkHaveUpdate = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return checkHaveUpdate;
    }

    public static CKPay getInstance() {
        // The first call creates the instance; later calls return the same one.
        if (instance == null) {
            instance = new CKPay();
        }
        return instance;
    }

    /**
     * 根据控制文件  删除支付方式
     */
    private void removeMobile(List<PayInfo> list) {
        // Removes only the first entry whose id is 1 and stops there, so the loop never walks
        // indices that the removal has shifted. A list without such an entry is left unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == 1) {
                list.remove(i);
                break;
            }
        }
    }

    public int getMobileMaxPrice() {
        return 1600;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<PayInfo> getPayList() {
        LogUtil.iT(TAG, "getPayList called");
        // Starts empty, so without personalpay.json the result is an empty list that the later
        // steps can only shrink.
        List<PayInfo> list = new ArrayList<>();
        JSONArray jsonarray = CommonUtil
                .getDefaultMetaInfoOrAssetsJsonArray(CKSDK.getInstance().getContext(), "personalpay.json");
        if (jsonarray != null) {
            list = ObjectTranslatorUtils.jsonArray2pojoList(jsonarray, PayInfo.class);
        }
        // "jsonSdkResult" holds the cached server config; when it is absent the list from the file
        // is returned untouched.
        String jsonSdkResult = SPUtil.getString(CKSDK.getInstance().getContext(), "jsonSdkResult", "");
        if (jsonSdkResult != null && !"".equals(jsonSdkResult)) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(jsonSdkResult);
            } catch (JSONException e) {
                e.printStackTrace();
                // A cached config that isn't JSON counts as none, so the list is kept whole.
                return list;
            }

            // A missing "money" key defaults to "3000", which keeps the id-1 entry unless the
            // daily limit below removes it. The key must hold digits for Integer.valueOf to parse
            // it.
            String moneyString = jsonData.optString("money", "3000");
            int money = Integer.valueOf(moneyString);
            if (money == 0) { //服务器配置0 不显示话费渠道
                removeMobile(list);

                LogUtil.iT("list", list.toString());
            } else {
                String totalMoneyString = jsonData.optString("totalMoney", "0");
                int totalMoney = Integer.valueOf(totalMoneyString);
                // The stored "totalMoney" entry has the form "<amount>_<day stamp>", where the day
                // stamp comes from TimeUtils.getZeroTime(). The default builds that form with
                // amount 0 and the current stamp.
                String dayMMoney = SPUtil.getString(CKSDK.getInstance().getContext(), "totalMoney",
                        "0" + "_" + TimeUtils.getZeroTime());
                String days[] = dayMMoney.split("_");
                int today = 0;
                long dayTime = Long.valueOf(days[1]);
                // An amount stored with a different day stamp counts as 0. Example: a stored
                // "1600_X", where X equals the current getZeroTime, and a totalMoney of 3000 give
                // today = 1600, which is below the limit, so the entry stays. With totalMoney left
                // at its default of 0, today = 0 already meets the limit and the entry is removed.
                if (dayTime == TimeUtils.getZeroTime()) {
                    today = Integer.valueOf(days[0]);
                }
                if (today >= totalMoney) {
                    removeMobile(list);
                    LogUtil.iT("list", list.toString());
                } else {
                    LogUtil.iT("list", list.toString());
                }

            }
        } else {
            LogUtil.iT("", "未读取配置信息");
        }
        return list;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public IPay getPayPlugin() {
        return payPlugin;
    }

    public RewardListener getRewardListener() {
        return rewardListener;
    }

    public void init() {
        // PluginFactory chooses the pay plugin; if this yields null, or init was never called, pay
        // shows the test dialog instead.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
    }

    //调用接口回调
    public void onReward() {
        // Passes rewardNumber, which is 1 unless setRewardNumber changed it; with no listener
        // registered the reward is only logged.
        if (rewardListener != null) {
            LogUtil.iT("CKPay", "游戏发放砖石 数量：" + rewardNumber);
            rewardListener.onReward(rewardNumber);
        } else {
            LogUtil.iT("CKPay", "奖励接口对象没为空，请cp重新接入" );
        }
    }

    public void pay(final PayParams data) {

        LogUtil.iT("CKPay", "支付接口被游戏调用"+data.getProductId());
        try {
            // Stored on the caller's thread so that getPayParams sees this request before the UI
            // task runs.
            payParams = data;
            CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set again here: a later pay call may have replaced it before this task ran.
                    payParams = data;

                    if (payPlugin == null) {
                        checkPayResultTest(payParams);
                    } else {
                        // When a cached update is accepted, the payment is not started, no event
                        // is sent and no callback is made here.
                        if (!checkHaveUpdate()) {
                            // Cleared so that an id from an earlier payment is not returned for
                            // this one, nor sent with its event 400.
                            orderId = null;
                            // The event is logged with the channel pay type and the product id
                            // before the plugin is called, and gameLastState is marked "pay".
                            SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PAY_OL, Constants.PAYTYPE_CHANNEL, payParams.getProductId());
                            GameState.gameLastState = "pay";
                            payPlugin.pay(payParams);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Only errors raised while scheduling the task land here; failures inside the UI task
            // are not caught by this block.
            Log.e("CKSDK", "支付异常", e);
        }
    }

    /**
     * 检测支付成功回调
     */
    private void checkPayResultTest(final PayParams data) {
        // The dialog cannot be cancelled, so one of the two buttons must be pressed. The negative
        // button carries the success path and the positive one the failure path.
        new AlertDialog.Builder(CKSDK.getInstance().getContext())
                .setMessage("点击\"成功测试\"，会收到成功支付回调;点击\"失败测试\"，会收到支付失败回调\nproductId = "
                        + data.getProductId() + ";  price=" + data.getPrice() + "分;  productName=" + data.getProductName())
                .setNegativeButton("成功测试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result carries only the product id and name from the request, and a
                        // success toast follows.
                        PayResult payResult = new PayResult();
                        payResult.setProductID(data.getProductId());
                        payResult.setProductName(data.getProductName());
                        CKSDK.getInstance().onPayResult(payResult);
                        showTip("");
                    }
                })
                .setPositiveButton("失败测试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Failure is reported through the generic onResult channel with code 11
                        // and a message, not through onPayResult.
                        CKSDK.getInstance().onResult(11, "pay failed. error:测试支付失败");
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 显示支付成功信息
     */
    private void showTip(String from) {
        String msg = "模拟功能实现," + "支付成功 ";
        Toast.makeText(CKSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setCallPayTime(long callPayTime) {
        this.callPayTime = callPayTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaySuccessTime(long paySuccessTime) {
        this.paySuccessTime = paySuccessTime;
    }

    public void setRewardListener(RewardListener rewardListener) {
        LogUtil.iT("CKPay", "setRewardListener rewardListener=" + rewardListener);
        // Replaces any earlier listener; passing null means onReward only logs.
        this.rewardListener = rewardListener;
    }

    public void setRewardNumber(int rewardNumber) {
        // This value is handed to every later onReward call.
        this.rewardNumber = rewardNumber;
    }

    private long callPayTime = 0L;
    private long paySuccessTime = 0L;
}
