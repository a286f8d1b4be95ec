package cn.lorvaria.terrariaassist.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationUtil {

	/**
	 * Loads the animation resource and starts it on the view.
	 */
	public static void loadanim(View view, Context context, int animRes) {
		// A new Animation is loaded for each call, so views animated at the same time do not share
		// one.
		Animation animation = AnimationUtils.loadAnimation(context, animRes);
		view.startAnimation(animation);
	}
}
