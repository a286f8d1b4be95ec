/*
 * A main-looper Handler drives the paging: startAutoScroll posts scrollTask, which advances one
 * page and reposts itself after interval, and stopAutoScroll removes it; the touch override reuses
 * both.
 */
package cn.lorvaria.terrariaassist.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval while auto scroll is on; the last page
 * wraps to the first. A touch can pause it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean stopScrollWhenTouch = true;
	private boolean autoScroll;
	private boolean pausedByTouch;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				int next = getCurrentItem() + 1;
				// Wraps at the end: with 3 pages, item 2 goes to 0.
				setCurrentItem(next < adapter.getCount() ? next : 0, true);
			}
			// Reposts even with no adapter or no pages, so the loop keeps waiting for pages; a new
			// interval takes effect from this repost on.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Clearing first keeps a repeated start from queuing a second loop that would page twice
		// per interval.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN && autoScroll) {
				// Marks that the touch did the stopping, so only such a pause is resumed on up or
				// cancel; a stop made by the caller stays stopped.
				pausedByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
				pausedByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
