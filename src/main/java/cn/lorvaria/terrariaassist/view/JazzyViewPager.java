package cn.lorvaria.terrariaassist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that turns (Tablet) or scales (ZoomIn) the two pages in view while the user pages;
 * the pages rest flat when paging stops.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet, ZoomIn
	}

	private static final float TABLET_ANGLE = 30f;
	private static final float ZOOM_MIN = 0.5f;

	private TransitionEffect effect = TransitionEffect.Standard;
	// true while some page may be turned or scaled
	private boolean transformed;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		// Offset 0 means a page rests exactly in place, so the pages are flattened.
		if (offset == 0 || effect == TransitionEffect.Standard) {
			resetPages();
		} else {
			View left = pageAt(position);
			View right = pageAt(position + 1);
			if (effect == TransitionEffect.Tablet) {
				// E.g. at offset 0.5 the left page is turned 15 and the right one -15; the
				// incoming page is flat when fully in.
				turn(left, TABLET_ANGLE * offset);
				turn(right, -TABLET_ANGLE * (1 - offset));
			} else {
				// The left page shrinks from 1 to 0.5 while the right grows from 0.5 to 1; at
				// offset 0.25 they are 0.875 and 0.625.
				zoom(left, 1 - (1 - ZOOM_MIN) * offset);
				zoom(right, ZOOM_MIN + (1 - ZOOM_MIN) * offset);
			}
			transformed = true;
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// a settle that ends without a last onPageScrolled still leaves the pages flat
		int pageWidth = getWidth() + getPageMargin();
		// A scroll at a whole multiple of the page width means some page is exactly in place.
		if (transformed && pageWidth > 0 && getScrollX() % pageWidth == 0) {
			resetPages();
		}
	}

	/** The laid-out page child at this adapter position: pages sit at left = position * (width + margin). */
	private View pageAt(int position) {
		int pageWidth = getWidth() + getPageMargin();
		if (pageWidth <= 0) {
			// Not laid out yet, so there is no page to transform.
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).isDecor || child.getRight() <= child.getLeft()) {
				continue;
			}
			// Integer division maps a left edge to its page; e.g. with width 1080 and margin 0,
			// left 2160 is page 2.
			if (child.getLeft() / pageWidth == position) {
				return child;
			}
		}
		return null;
	}

	private void turn(View page, float angle) {
		if (page != null) {
			page.setPivotX(page.getWidth() * 0.5f);
			page.setPivotY(page.getHeight() * 0.5f);
			page.setRotationY(angle);
		}
	}

	private void zoom(View page, float scale) {
		if (page != null) {
			page.setPivotX(page.getWidth() * 0.5f);
			page.setPivotY(page.getHeight() * 0.5f);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}

	private void resetPages() {
		if (!transformed) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Resets every child, not only the two that were turned.
			child.setRotationY(0);
			child.setScaleX(1);
			child.setScaleY(1);
		}
		transformed = false;
	}
}
