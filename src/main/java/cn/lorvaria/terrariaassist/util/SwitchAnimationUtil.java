package cn.lorvaria.terrariaassist.util;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Entrance animation: the children of a view turn in one after another.
 */
public class SwitchAnimationUtil {

	private static final long DURATION = 300;
	private static final long DELAY = 100;

	public enum AnimationType {
		FLIP_HORIZON
	}

	public void startAnimation(View root, AnimationType type) {
		// A view with no children flips on its own, with no delay.
		if (!(root instanceof ViewGroup)) {
			flip(root, 0);
			return;
		}
		ViewGroup group = (ViewGroup) root;
		for (int i = 0; i < group.getChildCount(); i++) {
			// Child i starts i * 100 ms after the first; e.g. the fourth child starts at 300 ms.
			flip(group.getChildAt(i), i * DELAY);
		}
	}

	/** Turns the view about its vertical axis from edge-on to facing the user. */
	private void flip(View view, long delay) {
		// Set before the delay, so children still waiting to start stay edge-on instead of showing
		// flat.
		ViewHelper.setRotationY(view, 90);
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationY", 90, 0);
		animator.setDuration(DURATION);
		animator.setStartDelay(delay);
		animator.start();
	}
}
