/*
 * Button handler that cancels the dialog it belongs to, which also fires any cancel listener set
 * on that dialog.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final MyInfoActivity activity;

    DialogCancelListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
