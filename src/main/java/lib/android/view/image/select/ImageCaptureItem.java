/*
 * A lead grid cell that starts the camera, which writes into the file from getOutputFile, then
 * reports that file directly or crops it first. onClick must run first, because it sets the output
 * file and the activity that later starts the crop. Results carrying the capture request code are
 * always consumed, and other codes go to the pending crop, if there is one.
 */
package lib.android.view.image.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import lib.android.view.image.interfaces.LeadItem;
import lib.android.view.image.interfaces.SingleSelection;

public abstract class ImageCaptureItem implements LeadItem, SingleSelection,
		ImageCrop.OnCropResultListener {

	private ImageCrop crop;
	private Activity ctx;
	private File output;

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == getRequestCode()) {
			if (resultCode == Activity.RESULT_OK) {
				// Source and destination are the same file, so the crop overwrites the photo, and
				// a null crop means the file is reported uncropped.
				crop = getImageCrop(output, output);
				if (crop == null)
					onResult(output);
				else
					crop.execute(ctx);
			} else if (output.isFile())
				output.delete();
			return true;
		} else if (crop != null)
			return crop.onActivityResult(requestCode, resultCode, data,
					ImageCaptureItem.this);
		else
			return false;
	}

	protected abstract int getRequestCode();

	@Override
	public void onCropResult(Bitmap bitmap) {
		onResult(output);
	}

	@Override
	public boolean onClick(View view) {
		Intent toCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		output = getOutputFile();
		toCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(output));
		ctx = (Activity) view.getContext();
		ctx.startActivityForResult(toCamera, getRequestCode());
		return false;
	}

}
