// Stand-in for the Baidu feed ads SDK: error code of a failed request.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
	LOAD_AD_FAILED
}
