/*
 * Wraps the telecom EgamePay SDK as a singleton payment adapter for CKSDK. initSDK must run first:
 * it reads the game type, loads the offline pay-code table only for non-online games, hooks
 * pause/resume into the analytics agent and reports the init result. pay stores the request in
 * mParams and branches: online games start an HTTP order request, offline games look up a pay
 * code. parseOrderInfo and payOffline both build an order map and end in payEGame, which records
 * the start and routes EgamePay callbacks to CKSDK success or failure. Every callback reads
 * mParams, so it describes the most recent pay call.
 */
package com.ck.sdk;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.ck.sdk.adapter.CKSDKAdapter;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.XMLParserUtil;
import com.ck.sdk.utils.net.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class EGameSDK extends CKSDKAdapter {

    private static String TAG = "EGameSDK";

    private static EGameSDK instance;

    private Activity mContext;

    private PayParams mParams;

    private int ackType;

    /**
     * 1 联网 其他 单机
     */
    private int gameType;

    /**
     * key : 道具id <br>
     */
    private HashMap<String, HashMap<String, String>> goodsHashMap = new HashMap<String, HashMap<String, String>>();

    private static final int TYPE_ONLINE = 1;
    private static final int TYPE_SINGLE = 0;

    String ONEACKTIMES = "andOneAckTimes";

    /**
     * 获取计费点信息
     */
    private HashMap<String, String> getGoodInfo(String productId) {
        // A product with no configured pay code gives null, which payOffline reports as result
        // code 11.
        return goodsHashMap.containsKey(productId) ? goodsHashMap.get(productId) : null;
    }

    private HashMap<String, String> result;

    private EGameSDK(){
    }

    /**
     * Created lazily on the first call and shared by EGameUser and any other caller afterwards.
     */
    public static EGameSDK getInstance(){
        if( instance == null ){
            instance = new EGameSDK();
        }
        return instance;
    }

    private void loadCKPayGoods() {
        // Replaces the whole map, so for online games, where this is never called, it stays empty.
        goodsHashMap = XMLParserUtil.loadCKPayGoods("CTCC_EGAME");
    }

    private void parseSDKParams() {
        gameType=CKSDK.getInstance().getSDKParams().getInt("GameType");
    }

    private void payEGame(HashMap order) {
        mParams.setPaySdk(Integer.toString(Constants.PAYTYPE_EGAME));
        // The product id must parse as a long; a non-numeric id throws NumberFormatException here,
        // before EgamePay is called.
        CkEventTool.setPayStart(Integer.toString(Constants.PAYTYPE_EGAME), Long.parseLong(this.mParams.getProductId()), 1);
        EgamePay.pay(this.mContext, order, new EgamePayListener() {
            @Override
            public void paySuccess(Map<String, String> orderInfo) {
                EgameAgent.onEvent(CKSDK.getInstance().getContext(), "支付成功");
                onPaySuccess(mParams);
            }

            @Override
            public void payFailed(Map<String, String> orderInfo, int errorCode) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("errorInt", errorCode + "");
                EgameAgent.onEvent(CKSDK.getInstance().getContext(), "errorInt", map);
                // The numeric error code is passed on as a string with no message.
                onCKPayFail(mParams,Integer.toString(errorCode),null);
            }

            @Override
            public void payCancel(Map<String, String> orderInfo) {
                EgameAgent.onEvent(CKSDK.getInstance().getContext(), "支付被取消");
                // Cancellation is reported as a failure with the fixed code "-100000" and the text
                // "payCancel", which sets it apart from the SDK's own error codes.
                onCKPayFail(mParams, "-100000", "payCancel");
            }
        });
    }

    private void payOffline(){
        HashMap<String,String> map = getGoodInfo(mParams.getProductId());
        if (map==null) {
            CKSDK.getInstance().onResult(11, "该商品没有计费点配置数据");
            return;
        }else{
            String toolsAlias = map.get(XMLParserUtil.PAYCODE);
            HashMap order = new HashMap();
            order.put("toolsAlias", toolsAlias);
            payEGame(order);
        }
    }

    private void setActivityCallback() {
        CKSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                EgameAgent.onPause(mContext);
            }
            @Override
            public void onResume() {
                EgameAgent.onResume(mContext);
            }
        });
    }

    //退出
    public void exitGame(final ExitIAPListener listener) {
        EgamePay.exit(mContext, new EgameExitListener() {
            @Override
            public void exit() {
                // The activity is finished and then the process is terminated outright. If the
                // player cancels, nothing happens and the game keeps running.
                mContext.finish();
                System.exit(0);
            }

            @Override
            public void cancel() {
            }
        });
    }

    public void initSDK(Activity context){
        LogUtil.i(TAG,"EgameSDK init");
        mContext=context;
        // Must come before the game-type check, since gameType decides whether the goods table is
        // loaded.
        parseSDKParams();
        if (gameType != TYPE_ONLINE) {
            loadCKPayGoods();
        }
        setActivityCallback();

        try {
            EgamePay.init(mContext);
            CKSDK.getInstance().onInitResult(new InitResult(true));
        }catch (Exception e){
            // When EgamePay.init throws, no InitResult is sent; only result code 2 with the
            // exception message is reported.
            CKSDK.getInstance().onResult(2, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void moreGame() {
        CKSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EgamePay.moreGame(mContext);
            }
        });
    }

    @Override
    public void parseOrderInfo(RequestBean requestBean,HashMap<String,String> map) {
        String  orderId = map.get("orderId");

        HashMap order = new HashMap();

        // This reads mParams, so pay must have stored the params before this method runs, or it
        // throws NullPointerException.
        order.put("toolsPrice", (this.mParams.getPrice() / 100) + "");

        // The orderId value from the map is passed as cpParams; if the key is missing, null is
        // sent.
        order.put("cpParams", orderId);

        order.put("priority", "sms");

        order.put("toolsName",this.mParams.getProductName());

        payEGame(order);
    }

    @Override
    public void pay(PayParams params) {
        LogUtil.iT(TAG,"电信支付被调用");
        mParams=params;
        LogUtil.iT(TAG,"productId==="+mParams.getProductId());
        LogUtil.iT(TAG,"getPrice==="+mParams.getPrice());
        // Online games get an order through GetOrderHttpAsyncTask; all other game types use the
        // locally loaded pay codes.
        if (gameType == TYPE_ONLINE){
            RequestBean payRequestBean = RequestParamUtil.getPayRequesBeanV1(null, mParams.getProductId(), Constants.PAYTYPE_EGAME,  mParams.getExtension(), mParams.getPrice());
            new GetOrderHttpAsyncTask(mContext, payRequestBean).execute(payRequestBean);
        }else{
            payOffline();
        }
    }
}
