/*
 * Resets the fragment's choose icon to its closed image whenever the type popup closes, however it
 * was dismissed.
 */
package cn.com.dalnemex.fish.ui.list;

import android.widget.PopupWindow;

import cn.com.dalnemex.fish.R;

class ChooseDismissListener implements PopupWindow.OnDismissListener {
	final FishPosFragment fragment;

	ChooseDismissListener(FishPosFragment fishPosFragment) {
		this.fragment = fishPosFragment;
	}

	@Override
	public void onDismiss() {
		fragment.chooseIcon.setImageResource(R.drawable.icon_select_area_2);
	}
}
