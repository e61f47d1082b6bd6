/*
 * Click handler that asks the panel to remove the view captured at construction, which need not be
 * the clicked view v.
 */
package cn.com.dalnemex.fish.widget;

import android.view.View;

class PutFishRemoveListener implements View.OnClickListener {
	final PutFishEditPanelView panel;
    private final View view;

    PutFishRemoveListener(PutFishEditPanelView panel, View view) {
		this.panel = panel;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		panel.removeFishView(this.view);
	}
}
