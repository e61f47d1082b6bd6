/*
 * Animation listener for a button switch in the owning SpringRecButton. On start it clears the
 * animated button's background and disables every button through setAllEnabled, so no click lands
 * mid-animation. On end it stores the target index as selectedIndex, re-enables the buttons, moves
 * the highlight onto recButton and clears the indicator's animation.
 */
package cn.com.dalnemex.fish.widget;

import android.graphics.Color;
import android.view.animation.Animation;
import android.widget.Button;

class ButtonAnimationListener implements Animation.AnimationListener {
	private final Button animatedButton;
	private final int targetPosition;
	private final Button recButton;
	final SpringRecButton owner;

	ButtonAnimationListener(SpringRecButton springRecButton,
			Button animatedButton, int targetPosition, Button recButton) {
		this.owner = springRecButton;
		this.animatedButton = animatedButton;
		this.targetPosition = targetPosition;
		this.recButton = recButton;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animatedButton.setBackgroundColor(Color.TRANSPARENT);
		owner.setAllEnabled(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.selectedIndex = targetPosition;
		owner.setAllEnabled(true);
		owner.setRecPosition(recButton);
		owner.indicator.clearAnimation();
	}
}
