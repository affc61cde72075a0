package com.renlanix.sdk.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class UtilScreen {
	enum AnimType { IN, OUT }

	/**
	 * Builds the creative's effect, named as the R.anim resources: "slide_left" and "slide_right"
	 * enter from and leave to that side, anything else fades.
	 */
	static Animation buildAnim(String effect, AnimType type, int duration) {
		float side = "slide_left".equals(effect) ? -1f : "slide_right".equals(effect) ? 1f : 0f;
		float from = type == AnimType.IN ? 1f : 0f, to = 1f - from;
		Animation anim = side == 0f ? new AlphaAnimation(1f - from, 1f - to)
				: new TranslateAnimation(Animation.RELATIVE_TO_PARENT, side * from, Animation.RELATIVE_TO_PARENT, side * to,
						Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		anim.setDuration(duration);
		return anim;
	}
}
