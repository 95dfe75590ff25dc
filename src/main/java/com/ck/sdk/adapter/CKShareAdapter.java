/*
 * An IShare implementation that does nothing: init is empty, and share never calls its callback.
 */
package com.ck.sdk.adapter;

import com.ck.sdk.bean.ShareParams;
import com.ck.sdk.interfaces.IShare;
import com.ck.sdk.plugin.CKShare;

public class CKShareAdapter implements IShare {
    @Override
    public void init() {

    }

    @Override
    public void share(ShareParams shareParams, CKShare.ShareCallback shareCallback) {

    }
}
