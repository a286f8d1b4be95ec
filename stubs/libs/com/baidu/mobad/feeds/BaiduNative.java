// Stand-in for the Baidu feed ads SDK: every request answers onNativeFail on the main looper.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {

	public interface BaiduNativeNetworkListener {
		void onNativeFail(NativeErrorCode errorCode);

		void onNativeLoad(List<NativeResponse> responses);
	}

	private final BaiduNativeNetworkListener listener;

	public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
		this.listener = listener;
	}

	public void makeRequest(RequestParameters parameters) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
			}
		});
	}
}
