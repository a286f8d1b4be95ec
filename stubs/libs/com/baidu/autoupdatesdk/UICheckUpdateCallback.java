// Stand-in for the Baidu update SDK: callback of the update check.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
	void onCheckComplete();
}
