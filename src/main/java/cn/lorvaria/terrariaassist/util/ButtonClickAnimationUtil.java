/*
 * Scales a clicked view down to 90% and back on both axes, then hands the view to the given
 * ClickAnimation once the animation ends.
 */
package cn.lorvaria.terrariaassist.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Plays a short press animation on a clicked view, then runs the click action.
 */
public class ButtonClickAnimationUtil {

	private static final long DURATION = 150;

	public interface ClickAnimation {
		void onClick(View v);
	}

	public static void animateClickView(final View view, final ClickAnimation clickAnimation) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f));
		set.setDuration(DURATION);
		// The action runs only when the animation ends, about 150 ms after the call; a null action
		// leaves just the animation.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (clickAnimation != null) {
					clickAnimation.onClick(view);
				}
			}
		});
		set.start();
	}
}
