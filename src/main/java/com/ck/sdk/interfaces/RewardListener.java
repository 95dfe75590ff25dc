/*
 * Called with the number of reward units to grant.
 */
package com.ck.sdk.interfaces;

/**发放奖励回调*/
public interface RewardListener {
	void onReward(int number);
}
