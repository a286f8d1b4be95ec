/*
 * Entrance effect: the view turns about its Y axis and slides in from 300 pixels to the left while
 * fading in.
 */
package cn.lorvaria.terrariaassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // A negative translationX start (-300) brings the view in from the left, and rotationY 90
        // starts it edge-on.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", 90, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationX", -300, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration*3/2)
        );
    }
}
