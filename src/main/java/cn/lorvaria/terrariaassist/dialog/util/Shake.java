/*
 * Attention effect: the view jumps left and right through the listed horizontal offsets, with no
 * change of scale or fade.
 */
package cn.lorvaria.terrariaassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // The keyframes are spread evenly across mDuration, so a longer list gives more, faster
        // moves in the same time.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0,.1f, -25, .26f ,25, .42f, -25, .58f, 25, .74f, -25, .90f, 1, 0).setDuration(mDuration)
        );
    }
}
