// Stand-in for the Baidu feed ads SDK: one feed ad (the stand-in never delivers any).
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
	String getTitle();

	String getImageUrl();

	void recordImpression(View view);

	void handleClick(View view);
}
