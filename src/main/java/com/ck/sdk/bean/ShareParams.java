package com.ck.sdk.bean;

/**
 * Share request. shareType is one of TYPE_WX_AppMessage, TYPE_WX_Timeline or TYPE_FaceBook.
 */
public class ShareParams {
    private String shareType;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
