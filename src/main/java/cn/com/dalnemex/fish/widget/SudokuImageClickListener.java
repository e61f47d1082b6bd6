/*
 * Click listener for one panel image: passes its index, the panel's images and a false flag to the
 * panel's click listener, if one is set.
 */
package cn.com.dalnemex.fish.widget;

import android.view.View;

class SudokuImageClickListener implements View.OnClickListener {
	final SudokuImagePanelView panel;
	private final int index;

	SudokuImageClickListener(SudokuImagePanelView sudokuImagePanelView, int index) {
		this.panel = sudokuImagePanelView;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		if (panel.clickListener != null) {
			panel.clickListener.onImageClick(index, panel.images, false);
		}
	}
}
