/*
 * Checks one radio button at a time across a whole view tree, nested rows included. addView calls
 * watch, which goes through the added subtree and installs this group as the listener on every
 * RadioButton. onCheckedChanged records the checked id and unchecks all the other buttons. The
 * updating flag stops the callbacks fired by those setChecked(false) calls from changing checkedId
 * again.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows: checking one unchecks all the others.
 */
public class FlowRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private int checkedId = View.NO_ID;
	private boolean updating;

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		watch(child);
	}

	private void watch(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// Each button gets an id, so checkedId can tell the buttons apart.
				button.setId(View.generateViewId());
			}
			button.setOnCheckedChangeListener(this);
			if (button.isChecked()) {
				// A button that is already checked when it is added becomes the checked one and
				// unchecks the earlier buttons.
				onCheckedChanged(button, true);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				watch(group.getChildAt(i));
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (updating) {
			return;
		}
		if (isChecked) {
			checkedId = button.getId();
			// Set during the sweep so that the callbacks from each setChecked(false) return early.
			updating = true;
			uncheckOthers(this, button);
			updating = false;
		} else if (button.getId() == checkedId) {
			checkedId = View.NO_ID;
		}
	}

	private void uncheckOthers(ViewGroup group, CompoundButton keep) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				if (child != keep) {
					((RadioButton) child).setChecked(false);
				}
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child, keep);
			}
		}
	}

	/** The id of the checked button, or View.NO_ID. */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/** Unchecks every button. */
	public void reset() {
		updating = true;
		// A null keep matches no button, so every button is unchecked.
		uncheckOthers(this, null);
		updating = false;
		checkedId = View.NO_ID;
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		checkedId = View.NO_ID;
	}
}
