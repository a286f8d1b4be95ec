// Stand-in for the Changyan comment SDK: likes are counted per comment id in memory.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;

import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;

import java.util.HashMap;
import java.util.Map;

public class CyanSdk {

	public enum CommentActionType {
		DING
	}

	private static CyanSdk instance;

	private final Map<Long, Integer> likes = new HashMap<Long, Integer>();

	private CyanSdk() {
	}

	public static synchronized CyanSdk getInstance(Context context) {
		if (instance == null)
			instance = new CyanSdk();
		return instance;
	}

	public void commentAction(long topicId, long commentId, CommentActionType type,
			CyanRequestListener<CommentActionResp> listener) {
		CommentActionResp resp = new CommentActionResp();
		synchronized (likes) {
			Integer old = likes.get(commentId);
			resp.count = (old == null ? 0 : old) + 1;
			likes.put(commentId, resp.count);
		}
		listener.onRequestSucceeded(resp);
	}
}
