// Stand-in for the ResideMenu library: a plain side menu laid over the activity, shown by
// openMenu and hidden by closeMenu or a tap on it, its added items in one column at the left;
// no swipe gestures or scaling.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu extends FrameLayout {

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	public static final int DIRECTION_LEFT = 0;

	// Action of the login broadcast the menu listens to.
	private static final String ACTION_LOGIN = "com.special.ResideMenu.LOGIN";

	public static BroadcastReceiver mLoginreceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	public LocalBroadcastManager localBroadcastManager;

	private OnMenuListener menuListener;
	private int disabledSwipeDirection = -1;
	private float scaleValue = 0.5f;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final LinearLayout menuItems;

	public ResideMenu(Activity activity) {
		super(activity);
		setVisibility(GONE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		menuItems = new LinearLayout(activity);
		menuItems.setOrientation(LinearLayout.VERTICAL);
		addView(menuItems, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL));
	}

	public void addMenuItem(ResideMenuItem item, int direction) {
		menuItems.addView(item);
	}

	public void setBackground(int drawableRes) {
		setBackgroundResource(drawableRes);
	}

	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		localBroadcastManager.registerReceiver(mLoginreceive, new IntentFilter(ACTION_LOGIN));
	}

	public void setMenuListener(OnMenuListener listener) {
		menuListener = listener;
	}

	public void setSwipeDirectionDisable(int direction) {
		disabledSwipeDirection = direction;
	}

	public void setScaleValue(float scale) {
		scaleValue = scale;
	}

	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public void openMenu(int direction) {
		setVisibility(VISIBLE);
		bringToFront();
		if (menuListener != null)
			menuListener.openMenu();
	}

	public void closeMenu() {
		setVisibility(GONE);
		if (menuListener != null)
			menuListener.closeMenu();
	}
}
