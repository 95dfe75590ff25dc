package com.ck.sdk.utils;

/**
 * Told when the host check has ended.
 */
public interface MyHostObserver<T> {
	void onUpdateCheckFinish(MyHostOvservalble<T> ovservalble, T allDomainState);
}
