/*
 * Button handler that dismisses its dialog; unlike cancel, dismiss does not fire the dialog's
 * cancel listener.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final GroundDetailActivity2 activity;

    DismissDialogListener(GroundDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
