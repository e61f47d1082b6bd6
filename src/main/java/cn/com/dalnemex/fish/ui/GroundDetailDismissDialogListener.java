/*
 * Dialog button handler that only dismisses the dialog it came from; the activity reference and
 * button index are not used.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class GroundDetailDismissDialogListener implements DialogInterface.OnClickListener {
    final GroundDetailActivity activity;

    GroundDetailDismissDialogListener(GroundDetailActivity groundDetailActivity) {
        this.activity = groundDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
