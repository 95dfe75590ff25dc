/*
 * Connects the CKSDK user interface to the EGameSDK singleton. Constructing it initializes the SDK
 * with the given activity, and its exit and more-games calls go through that singleton.
 */
package com.ck.sdk;

import android.app.Activity;

import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.utils.LogUtil;

public class EGameUser extends CKUserAdapter {

    public EGameUser(Activity activity){
        EGameSDK.getInstance().initSDK(activity);
    }
    @Override
    public void exit(ExitIAPListener exitIAPListener) {
        EGameSDK.getInstance().exitGame(exitIAPListener);
    }

    @Override
    public void moreGame() {
        LogUtil.iT("EGameUser","called moreGame");
        // Runs on the UI thread; EGameSDK.moreGame then posts to the main thread again before
        // opening the screen.
        CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EGameSDK.getInstance().moreGame();
            }
        });
    }
}
