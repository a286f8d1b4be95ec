package cn.lorvaria.terrariaassist.util;

import android.util.Log;

/**
 * Writes the app's error messages to the Android log.
 */
public class LogUtil {

	private static final String TAG = "terrariaassist";

	public static void error(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	/**
	 * String.valueOf turns a null message into the text "null" before it is logged.
	 */
	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
