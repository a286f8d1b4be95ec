// Stand-in for the Baidu ads SDK: banner ad callbacks.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdReady(AdView view);

	void onAdFailed(String reason);

	void onAdClose(JSONObject info);

	void onAdClick(JSONObject info);
}
