/*
 * Long-press handler on the preview image that asks the ImagePreviewActivity, reached through the
 * loader and its adapter, to show the save dialog for this bitmap.
 */
package cn.com.dalnemex.fish.ui;

import android.graphics.Bitmap;
import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {

	final PreviewBitmapLoader owner;
	private final Bitmap bitmap;
	
	ImageLongClickListener(PreviewBitmapLoader owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
    @Override
    public boolean onLongClick(View v) {
        owner.owner.activity.showSaveDialog(bitmap);
        return true;
    }

}
