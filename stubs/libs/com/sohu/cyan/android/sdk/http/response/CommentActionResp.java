// Stand-in for the Changyan comment SDK: answer of a comment action (the new like count).
package com.sohu.cyan.android.sdk.http.response;

public class CommentActionResp {
	public int count;
}
