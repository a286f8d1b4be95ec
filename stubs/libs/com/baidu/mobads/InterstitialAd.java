// Stand-in for the Baidu ads SDK interstitial: never ready; loadAd answers onAdFailed on the
// main looper.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String adPlaceId) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public boolean isAdReady() {
		return false;
	}

	public void loadAd() {
		final InterstitialAdListener l = listener;
		if (l == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onAdFailed("no ad");
			}
		});
	}

	public void showAd(Activity activity) {
	}
}
