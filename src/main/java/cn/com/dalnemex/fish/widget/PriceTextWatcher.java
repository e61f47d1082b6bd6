/*
 * Text watcher for a weight field in PutFishEditPanelView. It rewrites the typed text to allow at
 * most one digit after the point and no leading zero before a digit, then copies the field's text
 * into the FishCatch.
 */
package cn.com.dalnemex.fish.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.dalnemex.fish.model.GroupInfo.FishCatch;

class PriceTextWatcher implements TextWatcher {
		final PutFishEditPanelView panel;
		private final boolean isTotalWeight;
        private final FishCatch fishCatch;
        private final EditText editText;

        PriceTextWatcher(PutFishEditPanelView panel, EditText editText, boolean isTotalWeight, FishCatch fishCatch) {
			this.panel = panel;
			this.editText = editText;
			this.isTotalWeight = isTotalWeight;
			this.fishCatch = fishCatch;
		}
		@Override
		public void onTextChanged(CharSequence text,
				int start, int before, int count) {
			// Keeps one digit after the point. For "12.34" the length is 5 and the point is at 2,
			// so 5 - 1 - 2 = 2 > 1, and the text becomes subSequence(0, 4), which is "12.3".
			if (text.toString().contains(".")) {
				if (text.length() - 1
						- text.toString().indexOf(".") > 1) {
					text = text.toString()
							.subSequence(
									0,
									text.toString().indexOf(".") + 2);
					editText.setText(text);
					editText.setSelection(text.length());
				}
			}
			// A lone "." becomes "0." with the cursor placed after the point.
			if (text.toString().trim().substring(0).equals(".")) {
				text = "0" + text;
				editText.setText(text);
				editText.setSelection(text.length());
			}

			// A leading zero may only be followed by a point, so "05" is cut back to "0" while
			// "0.5" is kept.
			if (text.toString().startsWith("0")
					&& text.toString().trim().length() > 1) {
				if (!text.toString().substring(1, 2).equals(".")) {
					editText.setText(text.subSequence(0, 1));
					editText.setSelection(1);
					return;
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence text,
				int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// When isTotalWeight is true the text is stored with setTotalWeight, otherwise with
			// setSingleWeight.
			if (isTotalWeight) {
                // The value stored is the field's current text rather than the Editable passed in.
                // It is saved as a string, which is empty when the field is cleared.
                fishCatch.setTotalWeight(editText.getText().toString());
			} else {
                fishCatch.setSingleWeight(editText.getText().toString());
			}
		}
	}
