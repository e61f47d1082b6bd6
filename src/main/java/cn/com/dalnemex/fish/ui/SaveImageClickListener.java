/*
 * Saves the previewed bitmap as a JPEG under the DCIM folder of the storage path, then shows a
 * save-success message.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.util.FileUtils;

class SaveImageClickListener implements DialogInterface.OnClickListener {

	final ImagePreviewActivity activity;
	private final Bitmap bitmap;
	
	SaveImageClickListener(ImagePreviewActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The file name is the current time in milliseconds, so each save gets a new name unless
        // two saves happen within the same millisecond.
        FileUtils.saveBitmap(bitmap, FileUtils.getStoragePath() + "/DCIM/"
                + System.currentTimeMillis() + ".jpg");
        ApiManager.getInstance().getClient().getInfoHandler()
                .showMessage(activity.getString(R.string.dialog_save_success));
    }

}
