/*
 * Click handler for one catch row. It passes that row's FishCatch to the panel's fishClickListener
 * to show the fish kind picker, and does nothing when no listener is set.
 */
package cn.com.dalnemex.fish.widget;

import android.view.View;

import cn.com.dalnemex.fish.model.GroupInfo.FishCatch;

class PutFishItemClickListener implements View.OnClickListener {
	final PutFishEditPanelView panel;
    private final FishCatch item;

    PutFishItemClickListener(PutFishEditPanelView panel, FishCatch item) {
		this.panel = panel;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (panel.fishClickListener != null) {
			panel.fishClickListener.showFishKindPicker(item);
		}
	}
}
