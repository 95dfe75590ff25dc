/*
 * Ad plugin contract; CKAd forwards loadAd and closeAA to it unchanged.
 */
package com.ck.sdk.interfaces;

/**广告插件接口，参数与CKAd相同*/
public interface IAd {
	void loadAd(int adType, int position);

	void closeAA(int adType, int position);
}
