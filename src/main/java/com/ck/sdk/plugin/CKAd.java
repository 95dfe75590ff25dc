/*
 * Lazily created singleton that forwards ad requests to the IAd plugin that PluginFactory builds
 * for the ad type. Until init runs, or when no plugin could be built, loadAd and closeAA only log
 * and return.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.Constants;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.interfaces.IAd;
import com.ck.sdk.utils.LogUtil;

/**
 * Singleton front for ads. Each call only logs until init has produced a plugin.
 */
public class CKAd {

    private static CKAd instance;

    // 广告插件
    private IAd adPlugin;

    private CKAd() {
    }

    public static CKAd getInstance() {
        if (instance == null) {
            instance = new CKAd();
        }
        return instance;
    }

    private boolean isPluginInited() {
        if (adPlugin == null) {
            LogUtil.i("CKSDK", "The ad plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    public void closeAA(int adType, int position) {
        if (isPluginInited()) {
            adPlugin.closeAA(adType, position);
        }
    }

    public void init() {
        // Yields null when no ad plugin is configured or it cannot be built; a configured class
        // that is not an IAd throws ClassCastException here.
        adPlugin = (IAd) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_AD);
    }

    public void loadAd(int adType, int position) {
        if (isPluginInited()) {
            adPlugin.loadAd(adType, position);
        }
    }
}
