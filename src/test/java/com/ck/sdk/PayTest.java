/*
 * Robolectric tests that drive CKPay and CKSDK the way a game would. Each test starts a game with
 * SdkTestSupport.initGame, which registers a Recorder as the SDK listener. The test then pays,
 * exits, asks for more games or forwards lifecycle calls. It checks what the Recorder, EgamePay's
 * recorded orders, the event store and shared preferences hold. Dialog buttons are clicked through
 * ShadowAlertDialog, and work posted to the paused main looper runs only when idle() drains it.
 * EgamePay's paid or unpaid answer is static, so answerUnpaid puts it back after every test.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ck.sdk.bean.PayInfo;
import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.files.SPUtil;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay without a plugin and through EGame offline, the pay list, rewards, exit, more games and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Resets EgamePay's static answer so that a test which set it to paid cannot leak into the
     * next test. The tests that expect a code-11 failure rely on the unpaid answer.
     */
    @After
    public void answerUnpaid() {
        EgamePay.answerPaidForTests(false);
    }

    /**
     * Only id, price and a name derived from the id are set. For example, product("1002", 800)
     * gives the name "goods 1002" and price 800.
     */
    private static PayParams product(String id, int price) {
        PayParams params = new PayParams();
        params.setProductId(id);
        params.setPrice(price);
        params.setProductName("goods " + id);
        return params;
    }

    /**
     * Runs every task queued on Robolectric's main looper. Results that pay and dialog clicks post
     * there reach the Recorder only after this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * back counts from the end of the rows returned, so 0 is the last event and 1 the one before
     * it. Fewer than back + 1 rows makes getJSONObject throw, which fails the test.
     */
    private static JSONObject lastEvent(Activity activity, int back) throws Exception {
        JSONArray events = CkEventDaoDbImpl.getInstance(activity).findEventsByCount(100);
        return events.getJSONObject(events.length() - 1 - back);
    }

    /**
     * With the user and pay plugins removed, pay shows a test dialog. Its negative button yields a
     * PayResult for the product, and its positive button yields onResult with code 11 and the test
     * failure message.
     */
    @Test
    public void payWithoutPluginTestDialogGivesPayResultOrResult11() throws Exception {
        SdkTestSupport.noPlugins();
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        SdkTestSupport.initGame(recorder);
        CKPay.getInstance().pay(product("1001", 200));
        // Negative button: the payment counts as made, so the Recorder's first PayResult names
        // product 1001.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1001", recorder.pays.get(0).getProductID());

        CKPay.getInstance().pay(product("1001", 200));
        // Positive button: no PayResult is added; the failure arrives instead as the Recorder's
        // first onResult string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("11:pay failed. error:测试支付失败", recorder.results.get(0));
    }

    /**
     * With EgamePay answering unpaid, one pay of product 1001 places an order with alias 5012345.
     * It also gives a single code-11 result without needing idle(), and stores two events: type 3
     * with pay_code 1001, then type 5 with pay_sdk "101" and pay_err_code NOT_PAID. The same error
     * code is logged as the last EgameAgent event.
     */
    @Test
    public void egameOfflineUnpaidRecordsFailureAndGivesResult11() throws Exception {
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        Activity activity = SdkTestSupport.initGame(recorder);
        // EgamePay's order list is static and keeps growing across tests, so positions are taken
        // relative to its size before this pay.
        int before = EgamePay.getOrders().size();
        CKPay.getInstance().pay(product("1001", 200));

        assertEquals("5012345", EgamePay.getOrders().get(before).get("toolsAlias"));
        assertEquals(1, recorder.results.size());
        assertTrue(recorder.results.get(0).startsWith("11:"));
        JSONObject fail = lastEvent(activity, 0);
        assertEquals(5, fail.getInt("type"));
        assertEquals("101", fail.getString("pay_sdk"));
        assertEquals(String.valueOf(EgamePay.NOT_PAID), fail.getString("pay_err_code"));
        List<String> agentEvents = EgameAgent.getEvents();
        assertEquals("errorInt{errorInt=" + EgamePay.NOT_PAID + "}", agentEvents.get(agentEvents.size() - 1));
        JSONObject start = lastEvent(activity, 1);
        assertEquals(3, start.getInt("type"));
        assertEquals(1001, start.getLong("pay_code"));

        // Pays made from a thread other than the main one still place their orders in call order:
        // 1001 gets alias 5012345 and 1002 gets 5012346. join, then idle(), makes sure both pays
        // and anything they posted have run before the list is read.
        Thread game = new Thread(() -> {
            CKPay.getInstance().pay(product("1001", 200));
            CKPay.getInstance().pay(product("1002", 800));
        });
        game.start();
        game.join();
        idle();
        assertEquals("5012345", EgamePay.getOrders().get(before + 1).get("toolsAlias"));
        assertEquals("5012346", EgamePay.getOrders().get(before + 2).get("toolsAlias"));
    }

    /**
     * Product 9999 has no goods entry, so no EgamePay order is placed and code 11 arrives at once,
     * without idle().
     */
    @Test
    public void productWithoutGoodsEntryGivesResult11AtOnce() {
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        SdkTestSupport.initGame(recorder);
        int before = EgamePay.getOrders().size();
        CKPay.getInstance().pay(product("9999", 200));
        assertEquals(before, EgamePay.getOrders().size());
        assertEquals("11:该商品没有计费点配置数据", recorder.results.get(0));
    }

    /**
     * With EgamePay answering paid, the PayResult carries PAYTYPE_EGAME and the product's price.
     * The totalMoney preference holds "<sum>_<today's zero time>" and grows once per payment: 800
     * after product 1002, then 800 + 200 = 1000 after product 1001.
     */
    @Test
    public void paidAnswerGivesPayResultAndAddsToTodaysTotalOncePerPayment() {
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        Activity activity = SdkTestSupport.initGame(recorder);
        // The PayResult is still read from the recorder passed to initGame, not from the new one
        // set here.
        CKSDK.getInstance().setSDKListener(new SdkTestSupport.Recorder());
        EgamePay.answerPaidForTests(true);

        CKPay.getInstance().pay(product("1002", 800));
        idle();
        PayResult result = recorder.pays.get(0);
        assertEquals(Constants.PAYTYPE_EGAME, result.getPaySdkType());
        assertEquals(800, result.getPrice());
        assertEquals("800_" + TimeUtils.getZeroTime(), SPUtil.getString(activity, "totalMoney", ""));

        CKPay.getInstance().pay(product("1001", 200));
        idle();
        assertEquals("1000_" + TimeUtils.getZeroTime(), SPUtil.getString(activity, "totalMoney", ""));
    }

    /**
     * Once updateApkData holds versionCode 5, pay places no EgamePay order and sends the game no
     * result.
     */
    @Test
    public void pendingUpdateHoldsPay() {
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        Activity activity = SdkTestSupport.initGame(recorder);
        SPUtil.setString(activity, "updateApkData", "{\"versionCode\":5}");
        int before = EgamePay.getOrders().size();
        CKPay.getInstance().pay(product("1001", 200));
        assertEquals(before, EgamePay.getOrders().size());
        assertTrue(recorder.results.isEmpty());
    }

    /**
     * payUseChannel is true. While no CKAllPay plugin is configured, a failed carrier pay ends in
     * a single code-11 result. After CKAllPay becomes the pay plugin, EGameSDK.pay hands the very
     * same params object to CKAllPay.pay when EgamePay answers unpaid, and the game gets no second
     * result.
     */
    @Test
    public void carrierFailureIsRetriedOnlyThroughCKAllPayWhenServerAllows() throws Exception {
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        Activity activity = SdkTestSupport.initGame(recorder);
        SPUtil.setBoolean(activity, "payUseChannel", true);
        CKPay.getInstance().pay(product("1001", 200));
        assertEquals(1, recorder.results.size());

        SdkTestSupport.configurePlugin(Constants.PLUGIN_TYPE_PAY, CKAllPay.class.getName());
        // The plugin map is changed before CKPay.init, so this init sees CKAllPay as the pay
        // plugin.
        CKPay.getInstance().init();
        PayParams params = product("1001", 200);
        EGameSDK.getInstance().pay(params);
        assertSame(params, CKAllPay.paid.get(CKAllPay.paid.size() - 1));
        assertEquals(1, recorder.results.size());
    }

    /**
     * Ids of the PayInfo entries, kept in the order getPayList returns them.
     */
    private static List<Integer> payIds() {
        List<Integer> ids = new ArrayList<>();
        for (PayInfo info : CKPay.getInstance().getPayList()) {
            ids.add(info.getId());
        }
        return ids;
    }

    /**
     * Entry 1 is the carrier entry; by default the list is [1, 2, 3]. "money":0 in jsonSdkResult
     * drops entry 1, while text that is not JSON leaves all three. With a daily limit of 1000, a
     * stored total of 1200 for today drops entry 1 and 500 keeps it. 1200 stamped one day earlier
     * (today − 86400000 ms) also keeps it, since only today's total is compared.
     */
    @Test
    public void payListDropsCarrierWhenServerSaysNoMoneyOrTodaysTotalIsReached() {
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        List<Integer> all = List.of(1, 2, 3);
        List<Integer> noCarrier = List.of(2, 3);
        assertEquals(all, payIds());
        SPUtil.setString(activity, "jsonSdkResult", "{\"money\":0}");
        assertEquals(noCarrier, payIds());
        SPUtil.setString(activity, "jsonSdkResult", "not json");
        assertEquals(all, payIds());

        // The same day stamp that a paid answer writes after the "_" in totalMoney.
        long today = TimeUtils.getZeroTime();
        SPUtil.setString(activity, "jsonSdkResult", "{\"money\":3000,\"totalMoney\":1000}");
        SPUtil.setString(activity, "totalMoney", "1200_" + today);
        assertEquals(noCarrier, payIds());
        SPUtil.setString(activity, "totalMoney", "500_" + today);
        assertEquals(all, payIds());
        SPUtil.setString(activity, "totalMoney", "1200_" + (today - 86400000L));
        assertEquals(all, payIds());
    }

    /**
     * Each onReward passes the number set before it to the reward listener, here 5 exactly once.
     */
    @Test
    public void rewardListenerGetsTheNumberSet() {
        List<Integer> rewards = new ArrayList<>();
        CKPay.getInstance().setRewardListener(rewards::add);
        CKPay.getInstance().setRewardNumber(5);
        CKPay.getInstance().onReward();
        assertEquals(List.of(5), rewards);
    }

    /**
     * Without plugins, exitGame calls the game's own exit callback at once and shows a toast
     * instead of an exit dialog.
     */
    @Test
    public void exitWithoutPluginToastsAndLetsTheGameShowItsExit() throws Exception {
        SdkTestSupport.noPlugins();
        SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        boolean[] shown = {false};
        CKSDK.getInstance().exitGame(() -> shown[0] = true);
        assertTrue(shown[0]);
        assertEquals("模拟功能实现,默认使用cp退出", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With EgamePay, exitGame shows a dialog instead. Its negative button leaves the Activity
     * running and never calls the game's exit callback.
     */
    @Test
    public void exitWithEGameShowsBillingDialogAndCancelKeepsTheGame() {
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        boolean[] shown = {false};
        CKSDK.getInstance().exitGame(() -> shown[0] = true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertFalse(shown[0]);
    }

    /**
     * moreGame reaches EgamePay once, which is counted after idle() runs the posted work.
     */
    @Test
    public void moreGameReachesBilling() {
        SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        int before = EgamePay.getMoreGameCalls();
        CKSDK.getInstance().moreGame();
        idle();
        assertEquals(before + 1, EgamePay.getMoreGameCalls());
    }

    /**
     * onPause and onResume pass the game's Activity to EgameAgent. onActivityResult and onStop
     * reach the registered callback in call order. Only the overridden adapter methods record
     * anything.
     */
    @Test
    public void lifecycleReachesRegisteredCallbacksAndEgameAgent() {
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        List<String> calls = new ArrayList<>();
        CKSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
                calls.add("result " + requestCode + "/" + resultCode);
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }
        });
        CKSDK.getInstance().onPause();
        assertSame(activity, EgameAgent.getPausedContext());
        CKSDK.getInstance().onResume();
        assertSame(activity, EgameAgent.getResumedContext());
        CKSDK.getInstance().onActivityResult(7, 1, null);
        CKSDK.getInstance().onStop();
        assertEquals(List.of("result 7/1", "stop"), calls);
    }
}
