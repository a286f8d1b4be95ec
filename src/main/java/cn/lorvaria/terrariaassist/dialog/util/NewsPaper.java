/*
 * Entrance effect: the view spins down from three full turns to upright and grows from a tenth of
 * its size while fading in.
 */
package cn.lorvaria.terrariaassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Rotation goes 1080→720→360→0 degrees, which is three whole turns over mDuration, while
        // alpha runs mDuration*3/2.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration*3/2),
                ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1).setDuration(mDuration)
        );
    }
}
