/*
 * Forwards push requests to a push plugin that init obtains from PluginFactory using the
 * Application object. These requests cover start, stop, aliases, tags and scheduled notifications.
 * Every forwarding method first checks that the plugin exists and otherwise only logs, so calls
 * made before init, or after an init that returned nothing, have no effect.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.interfaces.IPush;
import com.ck.sdk.utils.LogUtil;

public class CKPush {

    private static CKPush instance;

    // 推送插件
    private IPush pushPlugin;

    private CKPush() {
    }

    public static CKPush getInstance() {
        if (instance == null) {
            instance = new CKPush();
        }
        return instance;
    }

    private boolean isPluginInited() {
        // Null means init was not called or PluginFactory returned nothing; the message is logged
        // on every rejected call.
        if (pushPlugin == null) {
            LogUtil.i("CKSDK", "The push plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    public void addAlias(String alias) {
        if (isPluginInited()) {
            pushPlugin.addAlias(alias);
        }
    }

    public void addTags(String... tags) {
        if (isPluginInited()) {
            pushPlugin.addTags(tags);
        }
    }

    public void init() {
        // Calling this again replaces the plugin with whatever PluginFactory returns at that
        // point.
        pushPlugin = (IPush) PluginFactory.getInstance().initPluginByContext(Constants.PLUGIN_TYPE_PUSH, CKSDK.getInstance().getApplication());
    }

    public void removeAlias(String alias) {
        if (isPluginInited()) {
            pushPlugin.removeAlias(alias);
        }
    }

    public void removeTags(String... tags) {
        if (isPluginInited()) {
            pushPlugin.removeTags(tags);
        }
    }

    public void scheduleNotification(String notification) {
        if (isPluginInited()) {
            pushPlugin.scheduleNotification(notification);
        }
    }

    public void startPush() {
        if (isPluginInited()) {
            pushPlugin.startPush();
        }
    }

    public void stopPush() {
        if (isPluginInited()) {
            pushPlugin.stopPush();
        }
    }
}
