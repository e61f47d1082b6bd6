package lib.android.view.image.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Crops an image with the system crop activity: built with the source, the output file and the
 * request code, configured by the chained setters, started by execute and finished by
 * onActivityResult, which hands the cropped picture to the listener.
 */
public class ImageCrop {

	public interface OnCropResultListener {
		void onCropResult(Bitmap bitmap);
	}

	private final Uri src, out;
	private final int requestCode;
	private final Intent intent;

	public ImageCrop(Uri src, Uri out, int requestCode) {
		this.src = src;
		this.out = out;
		this.requestCode = requestCode;
		intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
	}

	public ImageCrop keepScale() {
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		return this;
	}

	public ImageCrop circleCrop() {
		intent.putExtra("circleCrop", "true");
		return this;
	}

	public ImageCrop noFaceDetection() {
		intent.putExtra("noFaceDetection", true);
		return this;
	}

	public ImageCrop setAspect(int x, int y) {
		intent.putExtra("aspectX", x);
		intent.putExtra("aspectY", y);
		return this;
	}

	public ImageCrop setOutput(int width, int height) {
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		return this;
	}

	public void execute(Activity activity) {
		intent.setDataAndType(src, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * @return true when the result is this crop's; a cancelled crop calls no listener
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data, OnCropResultListener listener) {
		if (requestCode != this.requestCode)
			return false;
		if (resultCode == Activity.RESULT_OK)
			listener.onCropResult(BitmapFactory.decodeFile(out.getPath()));
		return true;
	}
}
