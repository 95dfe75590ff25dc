package com.ck.sdk;

/**初始化结果*/
public class InitResult {
	/**
	 * The no-arg form is the simulation result, which reports success.
	 */
	private boolean success = true;

	public InitResult() {
	}

	public InitResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	@Override
	public String toString() {
		return "InitResult [success=" + success + "]";
	}
}
