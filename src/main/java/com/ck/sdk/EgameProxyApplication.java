/*
 * Loads the "megjb" native library once per process when the proxy application is created. The
 * static flag guards against repeated loads, and a load failure is only logged, so startup
 * continues. The other two callbacks do nothing.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ck.sdk.utils.LogUtil;

public class EgameProxyApplication implements IApplicationListener {
    private static boolean init = false;
    @Override
    public void onProxyCreate() {
        if (!init) {
            init = true;
            LogUtil.i("CKSDK","EgameProxyApplication.onProxyCreate.......");
            try {
                System.loadLibrary("megjb");
            } catch (Throwable t) {
                Log.e("CKSDK","EgameProxyApplication load megjb error", t);
            }
        }
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {

    }

}
