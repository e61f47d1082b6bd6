/*
 * Copies the animator's current value into the level progress bar text on every frame.
 */
package cn.com.dalnemex.fish.ui;

import android.animation.ValueAnimator;

class LevelAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	private final MyLevelActivity activity;

	final MyLevelActivity.LevelHandler owner;

	LevelAnimatorListener(MyLevelActivity.LevelHandler paramLevelHandler,
			MyLevelActivity activity){
		this.owner = paramLevelHandler;
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		// The value is cast to Integer, so the animator must produce ints, as ValueAnimator.ofInt
		// does; a float animator throws ClassCastException here.
		activity.levelProgressBar
				.setTxt(((Integer) paramValueAnimator.getAnimatedValue())
						.intValue());
	}
}
