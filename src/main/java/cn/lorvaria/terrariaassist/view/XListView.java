package cn.lorvaria.terrariaassist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * ListView with a pull-down header that asks for a refresh and a "load more" footer: the
 * drop-down list under the listener and names NewsListPage uses.
 */
public class XListView extends DropDownListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private String refreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both wrappers call the same listener: a drop-down calls onRefresh and a footer click calls
	 * onLoadMore. A later call replaces both.
	 */
	public void setXListViewListener(final IXListViewListener listener) {
		setOnDropDownListener(new OnDropDownListener() {
			@Override
			public void onDropDown() {
				listener.onRefresh();
			}
		});
		setOnBottomListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLoadMore();
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		setDropDownStyle(enable);
	}

	/** Shows or hides the "load more" footer. */
	public void setPullLoadEnable(boolean enable) {
		setOnBottomStyle(enable);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	/**
	 * Passes whatever setRefreshTime last stored. Call setRefreshTime first if the header should
	 * show a new time.
	 */
	public void stopRefresh() {
		onDropDownComplete(refreshTime);
	}

	public void stopLoadMore() {
		onBottomComplete();
	}
}
