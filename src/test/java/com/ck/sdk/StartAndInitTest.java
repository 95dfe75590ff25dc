/*
 * Robolectric tests that check SDK start-up and game init against the class rule's server, reading
 * the shared CKSDK singleton after each step. They cover config values, the carrier chosen from
 * the SIM operator and its proxy application listener, the init event in the event store, posted
 * uploads, toasts and dialogs chosen by metadata. receivedEvent scans posted bodies for one event
 * type. SdkTestSupport.waitFor polls for work that the SDK finishes in the background.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.widget.HealthAdviceDialog;
import com.ck.sdk.widget.UserAgreementDialog;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start (the application attach and create) and init. */
@RunWith(RobolectricTestRunner.class)
public class StartAndInitTest {
    /**
     * Shared by every test in the class; its stub records each request body, so tests can assert
     * on what the SDK posted.
     */
    @ClassRule
    public static final SdkTestSupport.Server SERVER = new SdkTestSupport.Server();

    /**
     * Matches the fragment "type":N followed by a comma, so type 1 does not match a body holding
     * "type":10 or "type":12; a type written as the last field before a closing brace is not
     * found.
     */
    private static boolean receivedEvent(String pathEnd, int type) {
        for (String body : SERVER.stub.received(pathEnd)) {
            if (body.contains("\"type\":" + type + ",")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startLoadsConfigPicksCarrierAndCallsProxyListener() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CKApplication);
        CKSDK sdk = CKSDK.getInstance();
        // These values come from the developer config loaded at application start, and the OL host
        // points at the rule's local port.
        assertEquals(1001, sdk.getCKAppID());
        assertEquals("http://127.0.0.1:18766/ol", sdk.getOLHost());
        assertNotNull(sdk.getMetaData());
        // The first-start time is written at start-up and must survive the later re-attach
        // unchanged, while currentStartTime may only move forward.
        long firstStart = SPUtil.getLong(app, "userFirstStartTime", -1);
        assertTrue(firstStart > 0);
        // The start-up event of type 0 is posted in the background, so the test polls instead of
        // asserting at once.
        SdkTestSupport.waitFor(() -> receivedEvent("/log/api/log/affair", 0));

        // A China Telecom SIM: CTCC_EGAME, its channelNo, and the EGame proxy application.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46003");
        // Re-running attach after changing the SIM operator makes the SDK pick the carrier suffix,
        // channel number and proxy listener list again.
        sdk.onAppAttachBaseContext(app, app.getBaseContext());
        assertEquals("CTCC_EGAME", sdk.getCarriersSubfix());
        assertEquals("80001", sdk.getChannelNo());
        assertEquals(1, sdk.applicationListeners.size());
        assertTrue(sdk.applicationListeners.get(0) instanceof EgameProxyApplication);
        assertEquals(firstStart, SPUtil.getLong(app, "userFirstStartTime", -1));
        assertTrue(SPUtil.getLong(app, "currentStartTime", -1) >= firstStart);
    }

    @Test
    public void noSimFallsBackToDefaultCarrierWithoutProxy() {
        // Nothing sets a SIM operator here, so this reads the carrier state left by application
        // start-up.
        assertEquals("CMCC_MM", CKSDK.getInstance().getCarriersSubfix());
        assertNull(CKSDK.getInstance().getChannelNo());
        assertTrue(CKSDK.getInstance().applicationListeners.isEmpty());
    }

    @Test
    public void initWithEGameReportsSuccessStoresInitEventAndStartsUpload() throws Exception {
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        // initGame returns the activity it initialised with, and EgamePay must have kept that same
        // instance.
        Activity activity = SdkTestSupport.initGame(recorder);
        assertEquals(1, recorder.inits.size());
        assertTrue(recorder.inits.get(0).isSuccess());
        assertSame(activity, EgamePay.getInitActivity());

        JSONArray events = CkEventDaoDbImpl.getInstance(activity).findEventsByCount(10);
        // The init event is taken as the last of up to ten stored events, so it must be the newest
        // one stored when this read runs.
        JSONObject init = events.getJSONObject(events.length() - 1);
        assertEquals(1, init.getInt("type"));
        assertEquals("103", init.getString("pay_sdk"));

        // Upload starts after init in the background; the test waits until the upload runnable
        // exists and the update path has been posted to.
        SdkTestSupport.waitFor(() -> CKSDK.getInstance().uploadEventRunable != null
                && !SERVER.stub.received("/open/ck/app/update").isEmpty());
    }

    @Test
    public void onlineGameSendsRoleDataWhenHostCheckEnds() {
        // Marking the game online makes init send role data; the count taken before init lets the
        // check skip bodies posted by earlier tests.
        setOnline();
        int before = SERVER.stub.received("/ol/netpay/role").size();
        SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        SdkTestSupport.waitFor(() -> SERVER.stub.received("/ol/netpay/role").size() > before);
        assertTrue(SERVER.stub.received("/ol/netpay/role").get(before).contains("\"m\":0"));
    }

    private static void setOnline() {
        com.ck.sdk.plugin.CKUser.getInstance().setGameType(Constants.GAME_ONLINE, RuntimeEnvironment.getApplication());
    }

    @Test
    public void initWithoutPluginGivesInitResultAndToast() throws Exception {
        // With no plugins configured, init falls back to a simulated success and shows the
        // simulated toast.
        SdkTestSupport.noPlugins();
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        SdkTestSupport.initGame(recorder);
        assertEquals(1, recorder.inits.size());
        assertEquals("模拟功能实现,初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineGameShowsAgreementAndHealthDialogsWhenMetaDataSaysShow() {
        // Metadata values set before init decide which dialogs the offline game shows.
        CKSDK.getInstance().getMetaData().putString("show_agreement", "show");
        CKSDK.getInstance().getMetaData().putString("show_health_advice", "show");
        SdkTestSupport.initGame(new SdkTestSupport.Recorder());
        List<Class<?>> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.add(dialog.getClass());
        }
        assertTrue(shown.contains(UserAgreementDialog.class));
        assertTrue(shown.contains(HealthAdviceDialog.class));
    }
}
