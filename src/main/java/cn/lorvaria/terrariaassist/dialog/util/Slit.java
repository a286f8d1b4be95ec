/*
 * Entrance effect: the view grows from nothing while turning about its Y axis from edge-on, and
 * fades in over a longer time.
 */
package cn.lorvaria.terrariaassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // The repeated 88 and 0.9 keyframes hold the view almost edge-on, and then at nine-tenths
        // size, for a step before it finishes turning and growing.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 0.4f, 0.8f, 1).setDuration(mDuration*3/2),
                ObjectAnimator.ofFloat(view, "scaleX", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(mDuration)
        );
    }
}
