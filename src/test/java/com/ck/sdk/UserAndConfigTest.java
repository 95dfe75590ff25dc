/*
 * Robolectric tests for the CKUser, CKShare, CKPush, CKAppEvents and ad entry points and for the
 * CKSDK and SDKParams config queries. Recording plugins are named by class through
 * SdkTestSupport.configurePlugin and built by the SDK; each call they receive appends a string to
 * the shared calls list, and tests compare that list in order. Events the SDK stores are read back
 * from the event database, keyed by type. Background work is awaited with waitFor, and main-looper
 * work is run with idle before a toast is read.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ck.sdk.bean.GameMsg;
import com.ck.sdk.bean.ShareParams;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.sdk.interfaces.CommandResultListener;
import com.ck.sdk.interfaces.IAd;
import com.ck.sdk.interfaces.IAppEvents;
import com.ck.sdk.interfaces.IPush;
import com.ck.sdk.plugin.CKAppEvents;
import com.ck.sdk.plugin.CKPush;
import com.ck.sdk.plugin.CKShare;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CarriersUtil;
import com.ck.sdk.utils.GameState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, game events, share, push, app events, ads and config queries (no server runs here: online events end up in the store). */
@RunWith(RobolectricTestRunner.class)
public class UserAndConfigTest {
    /**
     * Static because the SDK builds the plugins itself from their class names, so this list is the
     * only way the test sees their calls; it is shared by both recording classes and by every
     * test.
     */
    static final List<String> calls = new ArrayList<>();

    /** A user plugin that records the calls that reach it. */
    public static class RecordingUser extends CKUserAdapter {
        /**
         * Clearing here drops any calls recorded before the user plugin was built, so the list
         * holds only calls made after plugin load.
         */
        public RecordingUser(Activity activity) {
            calls.clear();
        }

        @Override
        public void login() {
            calls.add("login");
        }

        @Override
        public void login(String params) {
            calls.add("login " + params);
        }

        @Override
        public void logout() {
            calls.add("logout");
        }

        /**
         * Returns true so the test can check that the result passes back through
         * CKUser.showAccountCenter.
         */
        @Override
        public boolean showAccountCenter() {
            calls.add("accountCenter");
            return true;
        }

        @Override
        public boolean isSupportLogout() {
            return true;
        }

        /**
         * Records only the product id and ignores the listener, so a null listener is accepted.
         */
        @Override
        public void customCommand(PayParams params, CommandResultListener listener) {
            calls.add("command " + params.getProductId());
        }

        @Override
        public void asyncAction(String action, int amount) {
            calls.add("action " + action + "/" + amount);
        }
    }

    /** A push, app-events and ad plugin that records the calls that reach it. */
    public static class RecordingPlugin implements IPush, IAppEvents, IAd {
        /**
         * A Context and an Activity constructor are both offered so the class can be built either
         * way; neither records anything.
         */
        public RecordingPlugin(Context context) {
        }

        public RecordingPlugin(Activity activity) {
        }

        public void addAlias(String alias) {
            calls.add("push alias " + alias);
        }

        public void addTags(String... tags) {
            calls.add("push tags " + Arrays.toString(tags));
        }

        /**
         * Methods left empty are ones no test checks.
         */
        public void removeAlias(String alias) {
        }

        public void removeTags(String... tags) {
        }

        public void scheduleNotification(String notification) {
        }

        public void startPush() {
            calls.add("push start");
        }

        public void stopPush() {
        }

        public void init() {
            calls.add("events init");
        }

        public void createRole(UserExtraData extraData) {
        }

        public void login(String uid) {
        }

        public void payFail(PayParams params) {
        }

        public void payStart(PayParams params) {
        }

        public void paySucess(PayParams params) {
        }

        public void register(String uid) {
            calls.add("events register " + uid);
        }

        public void setEvent(UserExtraData extraData) {
        }

        public void setEvent(String eventName) {
        }

        public void toOLStore() {
            calls.add("events olStore");
        }

        public void tutorialCompleted(UserExtraData extraData) {
        }

        /**
         * Records "adType/position"; an offline toLevel("L2") is expected to arrive here as "ad
         * load 1/7".
         */
        public void loadAd(int adType, int position) {
            calls.add("ad load " + adType + "/" + position);
        }

        public void closeAA(int adType, int position) {
        }
    }

    /**
     * Runs the tasks queued on the main looper, so a toast posted there becomes visible to
     * ShadowToast.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setOnline(Context context) {
        CKUser.getInstance().setGameType(Constants.GAME_ONLINE, context);
    }

    /** The stored events by type, oldest first. */
    private static Map<Integer, JSONObject> storedByType(Context context) throws Exception {
        // Reads up to 100 stored events; put overwrites, so with events read oldest first the map
        // keeps the newest event of each type.
        JSONArray events = CkEventDaoDbImpl.getInstance(context).findEventsByCount(100);
        Map<Integer, JSONObject> byType = new HashMap<>();
        for (int i = 0; i < events.length(); i++) {
            byType.put(events.getJSONObject(i).getInt("type"), events.getJSONObject(i));
        }
        return byType;
    }

    @Test
    public void loginWithoutPluginGivesLoginResultFromTheDeviceId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no user plugin, the device id set here becomes both the login uid and CKUser's user
        // id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
        SdkTestSupport.noPlugins();
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        SdkTestSupport.initGame(recorder);
        CKUser.getInstance().login();
        assertEquals("860000000000042", recorder.logins.get(0).getUid());
        assertEquals("101", recorder.logins.get(0).getChannelId());
        assertEquals("860000000000042", CKUser.getUserId());
        assertEquals("模拟功能实现,登陆成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithEGameRecordsEvent205() throws Exception {
        // With the EGame plugin and an online game, login sets gameLastState and stores event 205
        // in the background instead of giving the recorder a login result.
        setOnline(RuntimeEnvironment.getApplication());
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        Activity activity = SdkTestSupport.initGame(recorder);
        CKUser.getInstance().login();
        assertEquals("login", GameState.gameLastState);
        assertTrue(recorder.logins.isEmpty());
        // The poll must return a boolean, so the checked exception from storedByType is rethrown
        // as an AssertionError to fail the test.
        SdkTestSupport.waitFor(() -> {
            try {
                return storedByType(activity).containsKey(205);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void gameEventsAreStoredWithTheirFields() throws Exception {
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        CKUser user = CKUser.getInstance();
        // The supplier's GameMsg(100, 20, 5) is read as coin, diamond and vit when the level-start
        // event is built, as the checks on type 6 show.
        user.setGameMsg(() -> new GameMsg(100, 20, 5));
        user.toLevel("L1");
        user.exitLevel("L1", true);
        user.toStore();
        user.getEquipment("E1", 2);
        user.consumeEquipment("E1", 3);
        user.exitStore();
        user.toSettlement();
        user.popupSale("S1");
        user.exitSettlement();

        // The fields checked tie types 6 to 10 to toLevel, exitLevel, getEquipment,
        // consumeEquipment and popupSale.
        Map<Integer, JSONObject> events = storedByType(activity);
        JSONObject start = events.get(6);
        assertEquals("L1", start.getString("level_id"));
        assertEquals(100, start.getInt("coin"));
        assertEquals(20, start.getInt("diamond"));
        assertEquals(5, start.getInt("vit"));
        JSONObject finish = events.get(7);
        assertTrue(finish.getBoolean("level_success"));
        // exitLevel runs right after toLevel, so the elapsed level time can be zero but not
        // negative.
        assertTrue(finish.getLong("level_time") >= 0);
        JSONObject got = events.get(8);
        assertEquals("E1", got.getString("equipment_id"));
        assertEquals(2, got.getInt("equipment_get_type"));
        // getEquipment ran between toStore and exitStore and popupSale between toSettlement and
        // exitSettlement; the test expects view_state 4 and 2 for those screens.
        assertEquals(4, got.getInt("view_state"));
        JSONObject consumed = events.get(9);
        // consumeEquipment("E1", 3) stores 3 as the remaining quantity and still carries level L1
        // from toLevel, even though exitLevel has run.
        assertEquals(3, consumed.getInt("equipment_remain_qty"));
        assertEquals("L1", consumed.getString("level_id"));
        JSONObject sale = events.get(10);
        assertEquals("S1", sale.getString("equipment_id"));
        assertEquals(2, sale.getInt("view_state"));
    }

    @Test
    public void gameEventsWithoutPluginOnlyToast() throws Exception {
        SdkTestSupport.noPlugins();
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        CKUser.getInstance().toLevel("L1");
        // The toast is posted to the main looper, so the queue is run before it is read; with no
        // plugins nothing is stored as type 6.
        idle();
        assertEquals("进入关卡", ShadowToast.getTextOfLatestToast());
        assertFalse(storedByType(activity).containsKey(6));
    }

    @Test
    public void shareLoadsAndCachesThePluginPerTypeAndRejectsUnknownTypes() {
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        List<String> outcome = new ArrayList<>();
        CKShare.ShareCallback callback = new CKShare.ShareCallback() {
            @Override
            public void onCancel() {
                outcome.add("cancel");
            }

            @Override
            public void onSuccess() {
                outcome.add("success");
            }
        };
        // created is static and keeps counting across tests, so the check compares against the
        // value read here, not against zero.
        int created = WeiXinSDKShare.created;
        ShareParams params = new ShareParams();
        params.setShareType("TYPE_WX_AppMessage");
        CKShare.getInstance().share(params, callback);
        params.setShareType("TYPE_WX_Timeline");
        CKShare.getInstance().share(params, callback);
        // Both WX share types produce only one new WeiXinSDKShare, so CKShare reuses the plugin it
        // loaded for the second type.
        assertEquals(created + 1, WeiXinSDKShare.created);
        // Success arrives synchronously because WeiXinSDKShare reports success from inside share.
        assertEquals(List.of("success", "success"), outcome);

        params.setShareType("TYPE_Unknown");
        CKShare.getInstance().share(params, callback);
        // The type error toast is posted to the main looper, so the queue is run before the text
        // is read.
        idle();
        assertEquals(activity.getString(R.string.cksdk_share_type_err), ShadowToast.getTextOfLatestToast());

        assertFalse(CKShare.getInstance().openFBShare());
        // openFBShare reads the SDK param of that name on each call; the value "1" turns it on
        // here.
        CKSDK.getInstance().getSDKParams().put("openFBShare", "1");
        assertTrue(CKShare.getInstance().openFBShare());
    }

    @Test
    public void pushAppEventsAndAdsForwardToConfiguredPluginsAndOnlyLogWithout() throws Exception {
        // One recording class serves as the push, stat and ad plugin at once.
        SdkTestSupport.configurePlugin(Constants.PLUGIN_TYPE_PUSH, RecordingPlugin.class.getName());
        SdkTestSupport.configurePlugin(Constants.PLUGIN_TYPE_STAT, RecordingPlugin.class.getName());
        SdkTestSupport.configurePlugin(Constants.PLUGIN_TYPE_AD, RecordingPlugin.class.getName());
        // Cleared after configuring so the list starts with calls from the plugins built for this
        // test.
        calls.clear();
        CKPush.getInstance().init();
        SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        CKPush.getInstance().addTags("vip", "cn");
        CKPush.getInstance().startPush();
        CKAppEvents.getInstance().register("u1");
        CKUser.getInstance().toOLStore();
        CKUser.getInstance().toLevel("L2");
        // The app-events plugin's init comes first, then push calls, the register, toOLStore
        // reaching app events, and offline toLevel("L2") reaching the ad plugin as loadAd(1, 7).
        assertEquals(List.of("events init", "push tags [vip, cn]", "push start", "events register u1",
                "events olStore", "ad load 1/7"), calls);

        for (int type : new int[]{Constants.PLUGIN_TYPE_PUSH, Constants.PLUGIN_TYPE_STAT, Constants.PLUGIN_TYPE_AD}) {
            // A null class name removes the plugin for that type, so the re-init below runs with
            // none of the three.
            SdkTestSupport.configurePlugin(type, null);
        }
        CKPush.getInstance().init();
        SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        // Cleared after the re-init so that only the calls below are checked for silence.
        calls.clear();
        CKPush.getInstance().startPush();
        CKAppEvents.getInstance().register("u1");
        CKUser.getInstance().toLevel("L2");
        assertTrue(calls.isEmpty());
    }

    @Test
    public void hostsComeFromMetaInfConfigBeforeParamsBeforeTheDefault() throws Exception {
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        CKSDK sdk = CKSDK.getInstance();
        // The developer params point SdkSwichUrl at the local port; with that param set to null
        // the getter falls back to its built-in default.
        assertEquals("http://127.0.0.1:18766/open", sdk.getSdkSwichUrl());
        sdk.getSDKParams().put("SdkSwichUrl", null);
        assertEquals("http://open.game-sdk.example", sdk.getSdkSwichUrl());
        assertEquals(0, sdk.getLogicChannel());

        // A fake APK is written as a zip: META-INF/ckconfig.properties sets OL_HOST, and an empty
        // META-INF/ckchannel_7 entry gives logic channel 7 through its name alone.
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/ckconfig.properties"));
            zip.write("OL_HOST=http://127.0.0.1:18766/meta\n".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("META-INF/ckchannel_7"));
        }
        // Both the activity's and the application's info point at the zip, so either context the
        // SDK reads finds it.
        activity.getApplicationInfo().sourceDir = apk.getPath();
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        // The OL_HOST from the APK config now wins over the developer param read in the earlier
        // test.
        assertEquals("http://127.0.0.1:18766/meta", sdk.getOLHost());
        assertEquals(7, sdk.getLogicChannel());
        apk.delete();
    }

    @Test
    public void channelPlatformGameTypeAndParamQueries() throws Exception {
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        CKSDK sdk = CKSDK.getInstance();
        assertEquals("101", sdk.getCKChannelName());
        // A value put into the SDK params is read back at once, so these getters read the params
        // on each call.
        sdk.getSDKParams().put("CK_CHANNELNAME", "egame");
        assertEquals("egame", sdk.getCKChannelName());
        assertFalse(sdk.isEgamePlatform());
        // Setting CK_CHANNELID to "104" is what flips isEgamePlatform to true.
        sdk.getSDKParams().put("CK_CHANNELID", "104");
        assertTrue(sdk.isEgamePlatform());

        assertFalse(sdk.isOnlineGame());
        setOnline(activity);
        assertTrue(sdk.isOnlineGame());
        assertTrue(SDKParams.isPaySDKName());
        assertEquals(Integer.MIN_VALUE, SDKParams.getGameType());
        assertEquals(1, SDKParams.isTest());
        // The same MM app id is returned as a string by SDKParams and as a long by CKSDK.
        assertEquals("300008001001", SDKParams.getMMAppID());
        assertEquals(300008001001L, sdk.getMmAppID());
        assertEquals(3, sdk.getEventUploadInterval());
        assertEquals(1, sdk.getGamePersonalCfg().getInt("moreGame"));
    }

    /** An SDK type that picks China Mobile's AndGame billing. */
    public static class AndGameType extends AbstractSDKType {
        @Override
        public String getCarriersType(Context context) {
            return "CMCC_ANDGAME";
        }
    }

    @Test
    public void carrierSuffixFollowsTheSimOperatorOrTheSDKType() {
        Application app = RuntimeEnvironment.getApplication();
        // Each pair holds a SIM operator and its expected suffix; an operator outside the listed
        // codes, such as 310260, falls back to CMCC_MM.
        String[][] cases = {{"46001", "CUCC_WO"}, {"46003", "CTCC_EGAME"}, {"46000", "CMCC_MM"}, {"310260", "CMCC_MM"}};
        for (String[] c : cases) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(c[0]);
            // Attach is run again after each operator change, since the suffix is chosen there.
            CKSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
            // The operator is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], CKSDK.getInstance().getCarriersSubfix());
        }
        assertEquals("CMCC_ANDGAME", CarriersUtil.getCarriersType(app, new AndGameType()));
    }

    @Test
    public void otherUserCallsReachTheUserPlugin() throws Exception {
        SdkTestSupport.configurePlugin(Constants.PLUGIN_TYPE_USER, RecordingUser.class.getName());
        Activity activity = SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        CKUser user = CKUser.getInstance();
        user.login();
        user.login("custom");
        user.logout();
        assertTrue(user.showAccountCenter());
        assertTrue(user.isSupportLogout());
        // With this user plugin loaded, isMusicEnabled reports true.
        assertTrue(CKSDK.getInstance().isMusicEnabled());
        PayParams params = new PayParams();
        params.setProductId("1001");
        user.customCommand(params, null);
        user.asyncAction("buy", 1);
        assertEquals(List.of("login", "login custom", "logout", "accountCenter", "command 1001", "action buy/1"), calls);

        setOnline(activity);
        // On an online game, submitOlExtraEvent stores an event of the given type, 209 here, in
        // the background, so the store is polled.
        user.submitOlExtraEvent(209, "{\"k\":1}");
        SdkTestSupport.waitFor(() -> {
            try {
                return storedByType(activity).containsKey(209);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
