/*
 * An image cell that, on click, either reports the tapped file at once or crops it into a fresh
 * output file and reports that file when the crop result arrives. Activity results are forwarded
 * only after a crop has been started.
 */
package lib.android.view.image.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import lib.android.view.image.interfaces.ImageItem;
import lib.android.view.image.interfaces.SingleSelection;

public abstract class SingleSelectImageItem implements ImageItem, SingleSelection, ImageCrop.OnCropResultListener {

	private ImageCrop crop;
	private File cropFile;

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (crop != null)
			return crop.onActivityResult(requestCode, resultCode, data, SingleSelectImageItem.this);
		return false;
	}

	@Override
	public boolean onClick(View view, File file) {
		cropFile = getOutputFile();
		crop = getImageCrop(file, cropFile);
		if (crop == null) {
			onResult(file);
			// Both paths return false, so the grid does not redraw after the click.
			return false;
		}
		crop.execute((Activity) view.getContext());
		return false;
	}

	@Override
	public void onCropResult(Bitmap bitmap) {
		onResult(cropFile);
	}

}
