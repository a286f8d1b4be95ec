/*
 * setViewPager builds one tab per adapter page and installs pageListener on the pager, replacing
 * any page-change listener the pager had. The listener keeps the shared state: currentPosition and
 * currentPositionOffset decide where onDraw puts the indicator and how far scrollToChild scrolls
 * the strip, while selectedPosition decides which tab updateTabStyles colours. Styling setters
 * store a value, then either restyle every tab (text, background, expansion) or only redraw
 * (colours and heights used in onDraw). Until setViewPager runs, tabCount is 0 and drawing and
 * scrolling do nothing.
 */
package cn.lorvaria.terrariaassist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one TextView per page title of a ViewPager's adapter. Tapping a tab shows its page;
 * an indicator under the current tab follows the paging and the selected tab gets its own colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * Tab the indicator starts from and the fraction, 0 to 1, of the way it has moved towards the
	 * next tab.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	/**
	 * Tab drawn in selectedTextColor; while a swipe settles it can differ from currentPosition.
	 */
	private int selectedPosition;
	/**
	 * Last pager scroll state, read by onPageSelected to tell a direct jump from a swipe.
	 */
	private int pagerScrollState = ViewPager.SCROLL_STATE_IDLE;

	private final Paint rectPaint = new Paint();
	private final Paint dividerPaint = new Paint();

	private boolean shouldExpand;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerWidth;
	private int dividerPadding;
	private int tabPadding;
	/**
	 * Room left of the tab that scrollToChild scrolls to, so that tab lands this far from the
	 * strip's left edge instead of flush.
	 */
	private int scrollOffset;
	private int textSize;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int tabBackgroundResId;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes the tab row at least as wide as the strip, which gives expanded tabs spare width
		// to share.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
		// would not be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
		// Kept in pixels and applied with COMPLEX_UNIT_PX in updateTabStyles, so the sp scaling
		// happens only once.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);

		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** Makes the tabs from the pager's adapter (which must be set) and follows its paging. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The tab count is read just below and only here; a later change in the adapter's page
		// count needs another setViewPager call.
		pager.setOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tab changes no state itself; the pager's change reaches pageListener,
					// which moves the indicator and recolours the tabs.
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// Starts at the pager's current page, so a pager already on page 2 draws its indicator and
		// selected colour under tab 2 at once.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0;
		updateTabStyles();
	}

	/**
	 * Rebuilds each tab's layout params, background, padding, size and colour from the fields,
	 * then redraws.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// expanded tabs share the spare width but never shrink below their label
			tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, shouldExpand ? 1f : 0f));
			// 0 clears the background, so a tab background set earlier is removed on restyle.
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			} else {
				tab.setBackgroundDrawable(null);
			}
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	/**
	 * Example: tab 2 with left 300, offset 40 and scrollOffset 52 scrolls to 288.
	 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Only the first tab at rest scrolls flush to 0; every other spot leaves scrollOffset of
		// room on the left.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		int height = getHeight();

		// indicator under the current tab, moved towards the next tab by the paging offset
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Blends the edges by the offset: current tab 0 to 100, next tab 100 to 250, offset 0.4
		// gives left 40 and right 160; the last tab has no next tab to blend towards.
		if (currentPositionOffset > 0 && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			left = currentPositionOffset * nextTab.getLeft() + (1 - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1 - currentPositionOffset) * right;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);

		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab row, under every tab.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// Draws tabCount - 1 dividers, one at each tab's right edge except the last, inset by
		// dividerPadding at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Positions past the built tabs are ignored, since getChildAt would have no tab there.
			if (position >= tabCount) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The strip scrolls by the same fraction of the current tab's width as the pager has
			// paged.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			pagerScrollState = state;
			// When paging settles, snaps to the pager's real item with no offset, so the indicator
			// rests exactly under one tab.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0;
				scrollToChild(currentPosition, 0);
				invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// a jump without paging moves the indicator at once
			if (pagerScrollState == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = position;
				currentPositionOffset = 0;
			}
			// Recolours so only the newly selected tab uses selectedTextColor.
			updateTabStyles();
		}
	};

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	/**
	 * Colours and heights read only in onDraw need just a redraw, not a restyle of the tabs.
	 */
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	/** Text size in pixels. */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	/**
	 * Both heights are measured up from the strip's bottom edge.
	 */
	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/** Background resource of each tab; 0 for none. */
	public void setTabBackground(int resId) {
		// Applied to every tab on the restyle below.
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
