package com.ck.sdk;

import java.util.ArrayList;
import java.util.List;

/** Test double of the third-party "all pay" plugin that CKSDKAdapter.onCKPayFail retries through. */
public class CKAllPay implements IPay {
    static final List<PayParams> paid = new ArrayList<>();

    public CKAllPay(android.app.Activity activity) {
    }

    @Override
    public void pay(PayParams params) {
        paid.add(params);
    }
}
