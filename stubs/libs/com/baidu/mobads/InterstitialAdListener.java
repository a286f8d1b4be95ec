// Stand-in for the Baidu ads SDK: interstitial ad callbacks.
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();

	void onAdClick(InterstitialAd ad);

	void onAdReady();
}
