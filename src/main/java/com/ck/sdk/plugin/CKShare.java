/*
 * Dispatches share requests by share type to share plugins created by reflection. Each plugin is
 * cached by type, so later shares reuse it. Both WeChat types map to the same class, so one
 * instance is cached under both keys. The callback from the most recent share call is kept so that
 * onShareSuccess and onShareFail can reach it, and onShareFail reports the outcome as a cancel.
 * openFBShare and openWXShare read on/off switches from the SDK parameters.
 */
package com.ck.sdk.plugin;

import android.app.Activity;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.ShareParams;
import com.ck.sdk.interfaces.IShare;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.UniR;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class CKShare {

    private static CKShare instance;

    private CKShare() {
    }

    public static CKShare getInstance() {
        if (instance == null) {
            instance = new CKShare();
        }
        return instance;
    }
    private final String TAG = getClass().getSimpleName();

    /**
     * Keyed by share type string and holds only plugins that were created successfully. A failed
     * creation is therefore retried on the next share of that type.
     */
    private HashMap<String, IShare> shareMap = new HashMap<>();


    private IShare getSharePlugin(String name) {
        IShare sharePlugin = null;
        try {
            // The plugin class needs an accessible constructor that takes an Activity, and the SDK
            // context is passed to it. Any class-loading or constructor failure is printed and
            // yields null, which share then logs.
            sharePlugin = (IShare) Class.forName(name).getDeclaredConstructor(Activity.class)
                    .newInstance(CKSDK.getInstance().getContext());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.iT(TAG, "CKShare 无法正常初始化");
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return sharePlugin;
    }

    /**
     * Overwritten by every share call, even one with an unknown type, so both callbacks go to the
     * latest caller.
     */
    private ShareCallback shareCallback;

    public void init() {
    }

    public void onShareFail() {
        // Failure is reported to the game as onCancel; with no callback stored it is only logged.
        if (shareCallback != null) {
            shareCallback.onCancel();
        } else {
            LogUtil.iT(TAG, "shareCallback is null");
        }
    }

    public void onShareSuccess() {
        if (shareCallback != null) {
            shareCallback.onSuccess();
        } else {
            LogUtil.iT(TAG, "shareCallback is null");
        }
    }

    /**
     * 是否打开fb分享
     *
     * @return boolean false-不打开，true-打开
     */
    public boolean openFBShare() {
        // Only the value 1 turns the switch on; any other value gives false.
        return CKSDK.getInstance().getSDKParams().getInt("openFBShare") == 1;

    }

    /**
     * 是否打开微信分享
     *
     * @return boolean false-不打开，true-打开
     */
    public boolean openWXShare() {

        return CKSDK.getInstance().getSDKParams().getInt("openWXShare") == 1;

    }

    public void share(final ShareParams data, ShareCallback callback) {
        shareCallback = callback;
        // A cached plugin receives the request directly, without running the type switch.
        if (shareMap.get(data.getShareType()) != null) {
            shareMap.get(data.getShareType()).share(data, callback);
        } else {
            IShare sharePlugin = null;
            switch (data.getShareType()) {
                case "TYPE_WX_AppMessage":
                    sharePlugin = getSharePlugin("com.ck.sdk.WeiXinSDKShare");
                    break;
                case "TYPE_WX_Timeline":
                    sharePlugin = getSharePlugin("com.ck.sdk.WeiXinSDKShare");
                    break;
                case "TYPE_FaceBook":
                    sharePlugin = getSharePlugin("com.ck.sdk.FBShareSDK");
                    break;
                default:
                    // An unknown type shows an error toast on the main thread and leaves
                    // sharePlugin null, so nothing is cached and the callback is never invoked.
                    CKSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CKSDK.getInstance().getContext(), CKSDK.getInstance().getContext()
                                            .getResources().getString(UniR.getStringId("cksdk_share_type_err")),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
            if (sharePlugin != null) {
                // Example: a first "TYPE_WX_Timeline" share stores the new plugin under both
                // WeChat keys, so a later "TYPE_WX_AppMessage" share finds it in the cache.
                if (!"TYPE_WX_AppMessage".equals(data.getShareType()) && !"TYPE_WX_Timeline"
                        .equals(data.getShareType())) {
                    shareMap.put(data.getShareType(), sharePlugin);
                } else {
                    shareMap.put("TYPE_WX_AppMessage", sharePlugin);
                    shareMap.put("TYPE_WX_Timeline", sharePlugin);
                }
                sharePlugin.share(data, callback);
            } else {
                LogUtil.iT(TAG, "sharePlugin 对象为空");
            }
        }
    }


    public interface ShareCallback {
        void onCancel();

        void onSuccess();
    }
}
