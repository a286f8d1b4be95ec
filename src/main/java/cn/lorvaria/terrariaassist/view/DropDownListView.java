package cn.lorvaria.terrariaassist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a drop-down header (pulled at the top past a threshold it calls the
 * OnDropDownListener) and a bottom "more" footer whose click runs the bottom listener. It has one
 * footer view, and one header view once a drop-down listener is set (a list without drop-down keeps
 * its rows at their own positions).
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnDropDownListener {
		void onDropDown();
	}

	/**
	 * The header opens by half the finger's move; e.g. a 30 px move opens it 15 px.
	 */
	private static final float PULL_RATIO = 2f;

	private OnDropDownListener onDropDownListener;
	private View.OnClickListener onBottomListener;
	private OnScrollListener userScrollListener;

	private final LinearLayout header;
	private final LinearLayout headerContent;
	private final TextView headerHint;
	private final TextView headerLabel;
	private final TextView footerView;
	private final int dropDownHeight;

	private boolean dropDownStyle = true;
	private boolean onBottomStyle;
	private boolean hasMore = true;
	private boolean refreshing;
	private boolean bottomLoading;
	private boolean pulling;
	private float lastY = -1;
	private int scrollState = SCROLL_STATE_IDLE;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The header must be pulled at least 60 dp to trigger a refresh, and it is held at this
		// height while refreshing.
		dropDownHeight = (int) (60 * density);
		int pad = (int) (10 * density);

		// the header's visible height is the height of its content, 0 while not pulled
		header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		// Content sits at the bottom, so the lower text shows first while the header is short.
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerHint.setTextColor(Color.GRAY);
		headerLabel = new TextView(context);
		headerLabel.setTextColor(Color.GRAY);
		headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerLabel.setVisibility(View.GONE);
		headerContent.setPadding(0, 0, 0, pad);
		headerContent.addView(headerHint);
		headerContent.addView(headerLabel);
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

		LinearLayout footer = new LinearLayout(context);
		footerView = new TextView(context);
		footerView.setText("查看更多");
		footerView.setTextColor(Color.GRAY);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, pad, 0, pad);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickBottom();
			}
		});
		footer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Not selectable, so the footer row is not an item click; taps go to footerView's own
		// listener.
		addFooterView(footer, null, false);

		// The list's own listener is always this; the overridden setOnScrollListener stores the
		// caller's listener, and this forwards to it.
		super.setOnScrollListener(this);
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		onDropDownListener = listener;
		// The header is added only once, however often a listener is set.
		if (getHeaderViewsCount() == 0) {
			addHeaderView(header, null, false);
		}
	}

	/** Drop-down header on or off. */
	public void setDropDownStyle(boolean dropDownStyle) {
		this.dropDownStyle = dropDownStyle;
	}

	/** Bottom "more" footer shown or hidden. */
	public void setOnBottomStyle(boolean onBottomStyle) {
		this.onBottomStyle = onBottomStyle;
		footerView.setVisibility(onBottomStyle ? View.VISIBLE : View.GONE);
	}

	public void setOnBottomListener(View.OnClickListener listener) {
		onBottomListener = listener;
	}

	/** Ends a drop-down: the header closes and shows the label next time. */
	public void onDropDownComplete(String label) {
		refreshing = false;
		headerHint.setText("下拉刷新");
		headerLabel.setText(label);
		headerLabel.setVisibility(View.VISIBLE);
		setHeaderHeight(0);
	}

	/** Ends a bottom load: the footer goes back to its idle text. */
	public void onBottomComplete() {
		bottomLoading = false;
		updateFooterText();
	}

	/** false: the footer says there is no more and no longer runs the bottom listener. */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooterText();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	private void updateFooterText() {
		// Loading takes precedence over the no-more text.
		footerView.setText(bottomLoading ? "加载中..." : hasMore ? "查看更多" : "没有更多了");
	}

	private void clickBottom() {
		// Ignored while a load runs, after setHasMore(false), or with no listener, so the scroll
		// trigger can fire many times and load once.
		if (!hasMore || bottomLoading || onBottomListener == null) {
			return;
		}
		// Set before the listener runs, so a scroll during the callback cannot start a second
		// load; onBottomComplete clears it.
		bottomLoading = true;
		updateFooterText();
		onBottomListener.onClick(footerView);
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamped at 0, so moving up past closed keeps the header shut.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no earlier down starts measuring here, with dy 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (dropDownStyle && onDropDownListener != null && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || dy > 0)) {
				pulling = true;
				setHeaderHeight(headerHeight() + (int) (dy / PULL_RATIO));
				headerHint.setText(headerHeight() >= dropDownHeight ? "松开刷新" : "下拉刷新");
				// Consumed, so the list does not scroll while the header moves.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pulling) {
				pulling = false;
				// Released at or past 60 dp: refresh, with the header held at 60 dp until
				// onDropDownComplete.
				if (headerHeight() >= dropDownHeight) {
					refreshing = true;
					headerHint.setText("正在刷新...");
					setHeaderHeight(dropDownHeight);
					onDropDownListener.onDropDown();
				} else {
					setHeaderHeight(0);
				}
				// the list saw no moves: cancel so that it does not take the gesture as a tap
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// the user scrolled to the last row (the footer is in view)
		if (onBottomStyle && scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			clickBottom();
		}
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
