/*
 * Robolectric tests of the SDK's server traffic against a ServerStub. The ServerStub is started
 * once for the class at the OL_HOST named in the shipped developer config. The SDK sends from
 * background threads, so tests poll with SdkTestSupport.waitFor and identify their own requests by
 * a unique marker in the body. The stub keeps every body it received for the whole class, so
 * counts are taken relative to values read before the action. Tests switch the stub to refusing
 * when they need failures, and accept() turns that off after each test.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ck.sdk.bean.CkEventBean;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.database.UploadEventRunable;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.plugin.CKCrash;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.files.PreferencesHelper;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.RequestParamUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;
import com.ck.stub.ServerStub;

import cn.egame.terminal.paysdk.EgamePay;

import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** User data, role data, online orders, event and crash uploads, and server config, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * As a ClassRule, the server starts before the first test and stops after the last, so
     * received bodies accumulate across all tests in the class.
     */
    @ClassRule
    public static final SdkTestSupport.Server SERVER = new SdkTestSupport.Server();

    /**
     * Restores normal answers so one test's refusal cannot turn the next test's requests into
     * failures.
     */
    @After
    public void accept() {
        SERVER.stub.setRefusing(false);
    }

    /**
     * Puts CKUser into the online game type. Role data, online orders and online events behave
     * differently in this mode, so tests call it before initGame.
     */
    private static void setOnline() {
        CKUser.getInstance().setGameType(Constants.GAME_ONLINE, RuntimeEnvironment.getApplication());
    }

    /**
     * Asks for up to 1000 rows, well above the few dozen events any test here stores, so the
     * result is the full count.
     */
    private static int storedCount(Activity activity) {
        return CkEventDaoDbImpl.getInstance(activity).findEventsByCount(1000).length();
    }

    /** Inits a game and waits until its own upload task has emptied the event store. */
    private static Activity initGameAndDrainStore(SdkTestSupport.Recorder recorder) {
        // Waiting for an empty store keeps the events written during init apart from the ones the
        // test adds and counts.
        Activity activity = SdkTestSupport.initGame(recorder);
        SdkTestSupport.waitFor(() -> storedCount(activity) == 0);
        return activity;
    }

    /**
     * This is a plain substring match, so callers put delimiters into the text. For example,
     * "\"type\":400," cannot match a type 4001.
     */
    private static int countContaining(String pathEnd, String text) {
        int n = 0;
        for (String body : SERVER.stub.received(pathEnd)) {
            n += body.contains(text) ? 1 : 0;
        }
        return n;
    }

    /**
     * The sleep gives background senders time to finish before a check that something did not
     * happen. Because the condition is already true, waitFor returns on its first check.
     */
    private static void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
        SdkTestSupport.waitFor(() -> true);
    }

    /**
     * Records callback outcomes in arrival order as "success" or "fail:" followed by the message.
     */
    static class Outcome implements SendUserDataCallBack {
        final List<String> got = new ArrayList<>();

        @Override
        public void sendUserDataSuccess() {
            got.add("success");
        }

        @Override
        public void sendUserDataFail(String msg) {
            got.add("fail:" + msg);
        }
    }

    /**
     * For user id "u42", CKUser.getUserId reads "ck_u42" once the server's answer has been handled
     * and success reported.
     */
    @Test
    public void sendUserDataStoresTheServersUid() {
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        Outcome outcome = new Outcome();
        CKUser.getInstance().sendUserDataToCkServer(activity, "u42", "Tom", outcome);
        SdkTestSupport.waitFor(() -> !outcome.got.isEmpty());
        assertEquals(List.of("success"), outcome.got);
        assertEquals("ck_u42", CKUser.getUserId());
    }

    /**
     * An empty user id fails at once with no request sent. A refused request fails asynchronously
     * with the message "refused", and getUserId then reads "unknow".
     */
    @Test
    public void sendUserDataFailsForEmptyUserIdOrServerError() {
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        Outcome outcome = new Outcome();
        CKUser.getInstance().sendUserDataToCkServer(activity, "", "Tom", outcome);
        assertEquals(List.of("fail:处理失败,传入的数据为空!"), outcome.got);

        SERVER.stub.setRefusing(true);
        CKUser.getInstance().sendUserDataToCkServer(activity, "u43", "Tom", outcome);
        SdkTestSupport.waitFor(() -> outcome.got.size() == 2);
        assertEquals("fail:refused", outcome.got.get(1));
        assertEquals("unknow", CKUser.getUserId());
    }

    /**
     * Returns the "role" object of the first role body containing roleId. It returns null if none
     * matches, and the caller's getInt then fails the test.
     */
    private static JSONObject roleSent(String roleId) throws Exception {
        for (String body : SERVER.stub.received("/ol/netpay/role")) {
            if (body.contains(roleId)) {
                return new JSONObject(body).getJSONObject("role");
            }
        }
        return null;
    }

    /**
     * Each row is callType, expected "m" in the role body, and the event type an online game logs.
     * For example, callType 3 must send m = 1 to /ol/netpay/role and log a type-101 event that
     * names the role. A nanoTime suffix makes each role id unique, so bodies from other cases or
     * runs never match.
     */
    @Test
    public void roleDataGoesToRoleHostWithTheDataTypeOfItsCallType() throws Exception {
        setOnline();
        SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        // callType → role data type, and the event an online game sends with it (0: none).
        int[][] cases = {{0, 2, 0}, {3, 1, 101}, {2, 10, 1001}, {1, 11, 1101}};
        for (int[] c : cases) {
            UserExtraData data = new UserExtraData();
            String roleId = "role" + c[0] + "_" + System.nanoTime();
            data.setRoleID(roleId);
            data.setCallType(c[0]);
            CKUser.getInstance().submitExtraData(data);
            // The last submitted object is kept as is and returned by getExtraData.
            assertSame(data, CKUser.getInstance().getExtraData());
            // Exactly one role body with this id must arrive, so each submit sends once.
            SdkTestSupport.waitFor(() -> countContaining("/ol/netpay/role", "\"d\":\"" + roleId + "\"") == 1);
            assertEquals(c[1], roleSent(roleId).getInt("m"));
            // callType 0 logs no event, so there is nothing to wait for.
            if (c[2] != 0) {
                SdkTestSupport.waitFor(() -> countContaining("/log/api/log/affair",
                        "\"type\":" + c[2] + ",") > 0 && countContaining("/log/api/log/affair", roleId) > 0);
            }
        }
    }

    /**
     * GameType "1" plus online mode makes pay fetch an order id from the server first. That id,
     * starting with "CK", is passed to EgamePay as cpParams, and price 800 reaches it as
     * toolsPrice "8". While the server refuses, the order fetch fails with its own code-11 message
     * and no EgamePay order is placed. Both pays still log one type-400 event each, and none
     * carries the first order's id as pay_order.
     */
    @Test
    public void onlineOrderIdReachesBillingAsCpParams() {
        CKSDK.getInstance().getSDKParams().put("GameType", "1");
        setOnline();
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        Activity activity = SdkTestSupport.initGame(recorder);
        int before = EgamePay.getOrders().size();
        int payEvents = countContaining("/log/api/log/affair", "\"type\":400,");
        PayParams params = new PayParams();
        params.setProductId("1002");
        params.setPrice(800);
        CKPay.getInstance().pay(params);
        SdkTestSupport.waitFor(() -> !recorder.results.isEmpty());

        Map<String, String> order = EgamePay.getOrders().get(before);
        assertEquals(CKPay.getInstance().getOrderId(), order.get("cpParams"));
        assertTrue(order.get("cpParams").startsWith("CK"));
        assertEquals("8", order.get("toolsPrice"));
        assertTrue(recorder.results.get(0).startsWith("11:"));

        String firstOrder = "\"pay_order\":\"" + order.get("cpParams") + "\"";
        SERVER.stub.setRefusing(true);
        CKPay.getInstance().pay(params);
        SdkTestSupport.waitFor(() -> recorder.results.size() == 2
                && countContaining("/log/api/log/affair", "\"type\":400,") == payEvents + 2);
        assertEquals("11:获取订单失败", recorder.results.get(1));
        assertEquals(before + 1, EgamePay.getOrders().size());
        for (String body : SERVER.stub.received("/log/api/log/affair")) {
            assertFalse(body.contains("\"type\":400,") && body.contains(firstOrder));
        }

        SERVER.stub.setRefusing(false);
        // The request is built for product 1001 with payType forced to null. The order task still
        // places an EgamePay order whose cpParams ends in "_1001".
        RequestBean noPayType = RequestParamUtil.getPayRequesBeanV1(null, "1001", 101, null, 200);
        noPayType.addParam("payType", null);
        EGameSDK.getInstance().new GetOrderHttpAsyncTask(activity, noPayType).execute(noPayType);
        SdkTestSupport.waitFor(() -> EgamePay.getOrders().size() == before + 2);
        assertTrue(EgamePay.getOrders().get(before + 1).get("cpParams").endsWith("_1001"));
    }

    /**
     * One row dated four days ago plus 12 new events are stored, and uploadTime is set four days
     * before today's zero time. A single run sends two POSTs to /open/event and leaves the store
     * empty. The old row is removed without being sent. The interval from the server's answer is
     * saved as event_interval. The second run's reschedule delay is that interval in minutes
     * converted to ms (interval × 60 × 1000); index 1 is that run's delay, after the first run's
     * at index 0.
     */
    @Test
    public void uploadSendsBatchesDeletesAcceptedRowsPurgesOldOnesAndKeepsServerInterval() throws Exception {
        Activity activity = initGameAndDrainStore(new SdkTestSupport.Recorder());
        CkEventBean old = new CkEventBean();
        old.occur_time = System.currentTimeMillis() - 4 * 86400000L;
        old.event_data = "{\"type\":1,\"old\":true}";
        CkEventDaoDbImpl.getInstance(activity).addCkEvent(old);
        for (int i = 0; i < 12; i++) {
            CkEventTool.setEvent(6000 + i);
        }
        SPUtil.setLong(activity, "uploadTime", TimeUtils.getZeroTime() - 4 * 86400000L);
        int posts = SERVER.stub.received("/open/event").size();
        List<Long> delays = new ArrayList<>();
        // postDelayed ends in sendMessageAtTime, so this Handler records each delay relative to
        // now and drops the message, so no real rescheduled run happens.
        Handler recording = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                delays.add(uptimeMillis - SystemClock.uptimeMillis());
                return true;
            }
        };
        new UploadEventRunable(recording, activity).run();
        SdkTestSupport.waitFor(() -> storedCount(activity) == 0 && SERVER.stub.received("/open/event").size() == posts + 2);
        assertEquals(0, countContaining("/open/event", "\"old\":true"));
        assertEquals(ServerStub.UPLOAD_INTERVAL, SPUtil.getInt(activity, "event_interval", -1));

        new UploadEventRunable(recording, activity).run();
        assertEquals(Long.valueOf(ServerStub.UPLOAD_INTERVAL * 60 * 1000L), delays.get(1));
    }

    /**
     * A raw POST declares a two-byte body but sends only one, which holds the server until the
     * second byte arrives. Both run calls start while the first upload is held. Every one of the
     * 20 events must then appear in exactly one body, so the second run never resends rows the
     * first one is still uploading. The "}" after each type keeps 8001 from matching 80010.
     */
    @Test
    public void anUploadThatOutlastsTheIntervalIsNotOverlappedByTheNextRun() throws Exception {
        Activity activity = initGameAndDrainStore(new SdkTestSupport.Recorder());
        for (int i = 0; i < 20; i++) {
            CkEventTool.setEvent(8000 + i);
        }
        UploadEventRunable upload = new UploadEventRunable(new Handler(Looper.getMainLooper()), activity);
        // A request whose body is still coming holds the stand-in, as a slow network would.
        try (Socket slow = new Socket("127.0.0.1", URI.create(CKSDK.getInstance().getSdkSwichUrl()).getPort())) {
            slow.getOutputStream().write("POST /slow HTTP/1.1\r\nContent-Length: 2\r\n\r\n-".getBytes());
            upload.run();
            upload.run();
            // Gives both runs time to reach the network while the server is still held.
            Thread.sleep(500);
            slow.getOutputStream().write('-');
            SdkTestSupport.waitFor(() -> storedCount(activity) == 0);
        }
        pause(500);
        for (int i = 0; i < 20; i++) {
            assertEquals(1, countContaining("/open/event", "\"type\":" + (8000 + i) + "}"));
        }
    }

    /**
     * A refused POST does reach the server, but the row stays stored. A URL on port 1, where
     * nothing answers, also leaves the row stored.
     */
    @Test
    public void refusedOrUnreachableUploadKeepsTheEvents() throws Exception {
        Activity activity = initGameAndDrainStore(new SdkTestSupport.Recorder());
        CkEventTool.setEvent(7001);
        Handler handler = new Handler(Looper.getMainLooper());
        SERVER.stub.setRefusing(true);
        int posts = SERVER.stub.received("/open/event").size();
        new UploadEventRunable(handler, activity).run();
        SdkTestSupport.waitFor(() -> SERVER.stub.received("/open/event").size() > posts);
        pause(300);
        assertEquals(1, storedCount(activity));

        CKSDK.getInstance().getSDKParams().put("SdkSwichUrl", "http://127.0.0.1:1");
        new UploadEventRunable(handler, activity).run();
        pause(1000);
        assertEquals(1, storedCount(activity));
    }

    /**
     * In online mode, an event the server accepts is not written to the store. A refused one is
     * saved with its type, error code, error message and pay code exactly as passed: 207, "8",
     * "refused here", "P207".
     */
    @Test
    public void onlineEventIsSavedInTheStoreOnlyWhenTheServerRefusesIt() throws Exception {
        setOnline();
        Activity activity = initGameAndDrainStore(new SdkTestSupport.Recorder());
        SubmitExtraDataUtil.submitOrSaveData(null, 206, "101", "7", "shown", null);
        SdkTestSupport.waitFor(() -> countContaining("/log/api/log/affair", "\"type\":206,") > 0);
        pause(300);
        assertEquals(0, storedCount(activity));

        SERVER.stub.setRefusing(true);
        SubmitExtraDataUtil.submitOrSaveData(null, 207, "101", "8", "refused here", "P207");
        SdkTestSupport.waitFor(() -> storedCount(activity) == 1);
        JSONObject saved = CkEventDaoDbImpl.getInstance(activity).findEventsByCount(1).getJSONObject(0);
        assertEquals(207, saved.getInt("type"));
        assertEquals("8", saved.getString("err_code"));
        assertEquals("refused here", saved.getString("err_msg"));
        assertEquals("P207", saved.getString("pay_code"));
    }

    /**
     * A crash report left in the error_log preference, as a prefix, "--" and a JSON array, is sent
     * when CKCrash.init runs with openCrash "1". While the server refuses, the report is sent once
     * and kept. saveCrashInfo then returns the kept report first and the new exception's report
     * last. Once accepted, init sends it again (two bodies in all) and clears the preference. A
     * stored value after "--" that is not JSON leaves only the new report, length 1.
     */
    @Test
    public void crashReportsLeftFromARunAreSentAtStartAndRemovedOnceAccepted() throws Exception {
        // CKCrash.init installs itself as the process-wide default handler. Saving the previous
        // handler and restoring it in finally keeps later tests from running with CKCrash
        // installed.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            SdkTestSupport.initGame(new SdkTestSupport.Recorder());
            Application app = RuntimeEnvironment.getApplication();
            PreferencesHelper errorLog = new PreferencesHelper(app, "error_log");
            String marker = "unknown option --turbo " + System.nanoTime();
            errorLog.setString("error_msg", "20261217000000--[{\"content\":\"" + marker + "\"}]");
            CKSDK.getInstance().getSDKParams().put("openCrash", "1");

            SERVER.stub.setRefusing(true);
            CKCrash.getInstance().init();
            SdkTestSupport.waitFor(() -> countContaining("/log/api/log/error", marker) == 1);
            pause(300);
            assertFalse(errorLog.getString("error_msg", "").isEmpty());
            JSONArray reports = CKCrash.getInstance().saveCrashInfo(app, new IllegalStateException("boom"));
            assertTrue(reports.getJSONObject(0).getString("content").contains(marker));

            SERVER.stub.setRefusing(false);
            CKCrash.getInstance().init();
            SdkTestSupport.waitFor(() -> errorLog.getString("error_msg", "").isEmpty());
            assertEquals(2, countContaining("/log/api/log/error", marker));
            // The handler check follows the second init, which has just run.
            assertSame(CKCrash.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

            JSONObject report = reports.getJSONObject(reports.length() - 1);
            assertEquals("java.lang.IllegalStateException", report.getString("exception_class_name"));
            assertEquals(CKApplication.sessionId, report.getString("sid"));
            assertTrue(report.getString("content").contains("boom"));

            errorLog.setString("error_msg", "20261217000000--not json");
            assertEquals(1, CKCrash.getInstance().saveCrashInfo(app, new IllegalStateException("again")).length());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /**
     * The stub first serves a pay config with money 0 and an update with versionCode 5. init must
     * then store jsonSdkResult, payUseChannel and updateApkData, and show a dialog carrying the
     * update's message. The finally block puts back the stub's config and update data for the
     * later tests in this class.
     */
    @Test
    public void serverConfigAndUpdateDataAreKeptAndAnUpdateIsOffered() throws Exception {
        SERVER.stub.setPayConfig("{\"money\":0,\"totalMoney\":500,\"payUseChannel\":true}");
        SERVER.stub.setUpdateData("{\"versionCode\":5,\"url\":\"http://127.0.0.1:18766/game.apk\",\"msg\":\"v5 is out\"}");
        try {
            Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
            SdkTestSupport.waitFor(() -> !SPUtil.getString(activity, "jsonSdkResult", "").isEmpty()
                    && !SPUtil.getString(activity, "updateApkData", "").isEmpty());
            assertEquals(0, new JSONObject(SPUtil.getString(activity, "jsonSdkResult", "")).getInt("money"));
            assertTrue(SPUtil.getBoolean(activity, "payUseChannel", false));
            assertEquals(5, new JSONObject(SPUtil.getString(activity, "updateApkData", "")).getInt("versionCode"));
            assertEquals("v5 is out", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        } finally {
            SERVER.stub.setPayConfig("{\"money\":3000,\"totalMoney\":3000,\"payUseChannel\":false}");
            SERVER.stub.setUpdateData("{\"versionCode\":0}");
        }
    }
}
