/*
 * Closes the owning masked popup's inner window when the mask is tapped.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.view.View;

class MaskDismissListener implements View.OnClickListener {
	final MaskedPopupWindow owner;
	
	MaskDismissListener(MaskedPopupWindow maskedPopupWindow) {
		this.owner = maskedPopupWindow;
	}

	@Override
	public void onClick(View v) {
		owner.popupWindow.dismiss();
	}

}
