package cn.lorvaria.terrariaassist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small counter shown over a target view. The target is put in a FrameLayout in its place (the
 * frame takes the target's layout params and id) and the badge is added to that frame.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_RIGHT = 1;

	private int badgePosition = POSITION_TOP_RIGHT;
	private final GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeView(Context context, View target) {
		super(context);
		init();
		// The target must already have a parent ViewGroup. Its index and params are read before
		// removal, so the frame takes the target's exact slot.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		// The frame and the target now share the id; a lookup by that id from above finds the
		// frame first.
		frame.setId(target.getId());
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		// An 8 dp radius with a 16 dp minimum width rounds the ends of a short count.
		background.setCornerRadius(8 * density);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		int pad = (int) (4 * density);
		setPadding(pad, 0, pad, 0);
		setMinWidth((int) (16 * density));
		// Hidden until show is called.
		setVisibility(View.GONE);
	}

	/** 1 is top right, the only position drawn; other values are kept as given. */
	public void setBadgePosition(int position) {
		badgePosition = position;
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		// The drawable is this view's background, so changing its colour only needs a redraw.
		invalidate();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
