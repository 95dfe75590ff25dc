package com.ck.sdk.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The end of a host check, observed. An observer registered before a check ends is told once,
 * and then dropped.
 */
public class MyHostOvservalble<T> {
	private final List<MyHostObserver<T>> observers = new ArrayList<>();

	public synchronized void register(MyHostObserver<T> observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void notifyObservers(T data) {
		List<MyHostObserver<T>> told;
		synchronized (this) {
			told = new ArrayList<>(observers);
			observers.clear();
		}
		for (MyHostObserver<T> observer : told) {
			observer.onUpdateCheckFinish(this, data);
		}
	}
}
