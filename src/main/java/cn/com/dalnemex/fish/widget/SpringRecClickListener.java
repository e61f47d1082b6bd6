/*
 * Click listener for one SpringRecButton position: reports the position to the owner's listener,
 * if one is set, then selects that button.
 */
package cn.com.dalnemex.fish.widget;

import android.view.View;

class SpringRecClickListener implements View.OnClickListener {
	private final int position;
	final SpringRecButton owner;

	SpringRecClickListener(SpringRecButton springRecButton, int position) {
		this.owner = springRecButton;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onButtonClick(position);
		}
		owner.setSelectButton(position);
		// Set last, so the listener and setSelectButton both still see the previous index.
		owner.selectedIndex = position;
	}
}
