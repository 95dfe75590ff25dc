/*
 * Counts its constructions in created and records each share type in shared, then reports success
 * to CKShare during share itself, so share callbacks run synchronously.
 */
package com.ck.sdk;

import android.app.Activity;

import com.ck.sdk.bean.ShareParams;
import com.ck.sdk.interfaces.IShare;
import com.ck.sdk.plugin.CKShare;

import java.util.ArrayList;
import java.util.List;

/** Test double of the WeChat share plugin that CKShare loads by this name. */
public class WeiXinSDKShare implements IShare {
    static int created;
    static final List<String> shared = new ArrayList<>();

    public WeiXinSDKShare(Activity activity) {
        created++;
    }

    @Override
    public void init() {
    }

    @Override
    public void share(ShareParams shareParams, CKShare.ShareCallback shareCallback) {
        shared.add(shareParams.getShareType());
        CKShare.getInstance().onShareSuccess();
    }
}
