/*
 * Click listener for the panel's default image: passes index 0, no image list and a true flag to
 * the panel's click listener, if one is set.
 */
package cn.com.dalnemex.fish.widget;

import android.view.View;

class SudokuImageDefaultClickListener implements View.OnClickListener {
	final SudokuImagePanelView panel;

	SudokuImageDefaultClickListener(SudokuImagePanelView sudokuImagePanelView) {
		this.panel = sudokuImagePanelView;
	}

	@Override
	public void onClick(View view) {
		if (panel.clickListener != null) {
			panel.clickListener.onImageClick(0, null, true);
		}
	}
}
