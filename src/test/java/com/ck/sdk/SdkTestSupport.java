package com.ck.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ck.stub.ServerStub;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/** Shared test plumbing: the server stand-in, waiting on the main looper, a recording listener. */
final class SdkTestSupport {
    private SdkTestSupport() {
    }

    /** The server stand-in for a test class, at the port that the shipped developer params name. */
    static class Server extends ExternalResource {
        ServerStub stub;

        @Override
        protected void before() throws Exception {
            String config = new String(Files.readAllBytes(Paths.get("src/main/assets/ck_developer_config.json")), "UTF-8");
            stub = ServerStub.start(new JSONObject(config).getString("OL_HOST"));
        }

        @Override
        protected void after() {
            stub.stop();
        }
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A game's start: a new Activity registers the recorder and calls CKSDK.init. */
    static Activity initGame(Recorder recorder) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CKSDK.getInstance().setSDKListener(recorder);
        CKSDK.getInstance().init(activity);
        return activity;
    }

    /** Sets the plugin class of a type, or drops it (null) as for a game that configures none. */
    @SuppressWarnings("unchecked")
    static void configurePlugin(int type, String className) throws Exception {
        Field field = PluginFactory.class.getDeclaredField("supportedPlugins");
        field.setAccessible(true);
        Map<Integer, String> plugins = (Map<Integer, String>) field.get(PluginFactory.getInstance());
        if (className == null) {
            plugins.remove(type);
        } else {
            plugins.put(type, className);
        }
    }

    static void noPlugins() throws Exception {
        configurePlugin(Constants.PLUGIN_TYPE_USER, null);
        configurePlugin(Constants.PLUGIN_TYPE_PAY, null);
    }

    /** Records every callback a game gets. */
    static class Recorder implements ICKSDKListener {
        final List<InitResult> inits = new ArrayList<>();
        final List<LoginResult> logins = new ArrayList<>();
        final List<PayResult> pays = new ArrayList<>();
        final List<String> results = new ArrayList<>();

        @Override
        public void onInitResult(InitResult result) {
            inits.add(result);
        }

        @Override
        public void onLoginResult(LoginResult result) {
            logins.add(result);
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onPayResult(PayResult result) {
            pays.add(result);
        }

        @Override
        public void onResult(int code, String msg) {
            results.add(code + ":" + msg);
        }

        @Override
        public void onSwitchAccount() {
        }
    }
}
