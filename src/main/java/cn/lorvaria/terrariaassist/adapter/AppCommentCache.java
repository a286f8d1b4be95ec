/*
 * Holds one comment row's root view and looks up each child view lazily on first request, keeping
 * the result for later calls. AppCommentAdapter stores one instance as each row's tag, so
 * rebinding a recycled row skips repeated findViewById searches. Every getter follows the same
 * check-then-find pattern against baseView.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.R;

public class AppCommentCache {
	private final View baseView;
	private ImageView starImgView;
	// 昵称
	private TextView nameTextView;
	// 时间
	private TextView timeTextView;
	// 评论内容
	private TextView commentTextView;
	private TextView fromTextView;
	private ImageView userIcon;
	
	private Button dingBtn;
	private TextView dingNum;
	
	
	
	public ImageView getUserIcon() {
		// Only a non-null result is kept, so an id missing from the layout is searched for again
		// on every call.
		if (userIcon == null) {
			userIcon = (ImageView) baseView
					.findViewById(R.id.iv_user_icon);
		}
		return userIcon;
	}
	public TextView getFromtxt() {
		if(fromTextView==null){
			fromTextView = (TextView) baseView.findViewById(R.id.form);
		}
		return fromTextView;
	}
	
	public Button getDingBtn() {
		if (dingBtn == null) {
			dingBtn = (Button) baseView.findViewById(R.id.ding);
		}
		return dingBtn;
	}
	
	public TextView getDingNum() {
		if (dingNum == null) {
			dingNum = (TextView) baseView.findViewById(R.id.ding_count);
		}
		return dingNum;
	}

	/**
	 * The view passed here must be the inflated comment row, since every lookup searches inside
	 * it.
	 */
	public AppCommentCache(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getStarImgView() {
		if (starImgView == null) {
			starImgView = (ImageView) baseView
					.findViewById(R.id.app_detail_comment_img);
		}
		return starImgView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView
					.findViewById(R.id.app_detail_comment_popname);
		}
		return nameTextView;
	}

	public TextView getCommentTextView() {
		if (commentTextView == null) {
			commentTextView = (TextView) baseView
					.findViewById(R.id.app_detail_comment_neirong);
		}
		return commentTextView;
	}

	public TextView getTimeTextView() {
		if (timeTextView == null) {
			timeTextView = (TextView) baseView
					.findViewById(R.id.app_detail_comment_time);
		}
		return timeTextView;
	}

}
