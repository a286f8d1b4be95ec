package cn.lorvaria.terrariaassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * A dialog entrance effect: subclasses add their animators to getAnimatorSet() in
 * setupAnimation, and start plays them.
 */
public abstract class BaseEffects {

	private static final int DURATION = 700;

	protected long mDuration = DURATION;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	/**
	 * Called by start on a freshly made set; add the animators to getAnimatorSet() here and start
	 * plays them when this returns.
	 */
	protected abstract void setupAnimation(View view);

	public void start(View view) {
		// A fresh set each time, so a second start does not add the animators twice.
		mAnimatorSet = new AnimatorSet();
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}
}
