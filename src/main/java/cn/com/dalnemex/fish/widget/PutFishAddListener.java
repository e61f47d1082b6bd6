/*
 * Click handler that appends a new, empty FishCatch to the PutFishEditPanelView through
 * addFishView.
 */
package cn.com.dalnemex.fish.widget;

import android.view.View;

import cn.com.dalnemex.fish.model.GroupInfo.FishCatch;

class PutFishAddListener implements View.OnClickListener {
	final PutFishEditPanelView panel;

    PutFishAddListener(PutFishEditPanelView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
        panel.addFishView(new FishCatch());
	}
}
