/*
 * Base of the SDK type, whose subclass returns the carrier suffix for a context.
 */
package com.ck.sdk;

import android.content.Context;

/**
 * SDK类型，由参数SDKType指定实现类，决定运营商后缀（CMCC_MM、CMCC_ANDGAME、CTCC_EGAME、CUCC_WO）。
 * 实现类需要无参构造函数。
 */
public abstract class AbstractSDKType {
	public abstract String getCarriersType(Context context);
}
