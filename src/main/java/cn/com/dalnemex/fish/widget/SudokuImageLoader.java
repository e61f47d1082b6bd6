/*
 * Bitmap loader for one panel image. While loading it shows a centred placeholder drawable on a
 * light gray background, and once the bitmap arrives it stretches it to fill the view on a
 * transparent background.
 */
package cn.com.dalnemex.fish.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.util.ViewUtils;
import lib.android.model.suite.AndroidSuite;

class SudokuImageLoader extends AndroidSuite.BitmapLoader {
	final SudokuImagePanelView panel;
	private final ImageView imageView;

	SudokuImageLoader(SudokuImagePanelView panel, AndroidSuite androidSuite,
			Activity activity, String url, ImageView imageView) {
		// BitmapLoader is an inner class of AndroidSuite, so the enclosing suite instance must be
		// named in the super call.
		androidSuite.super(activity, url);
		this.panel = panel;
		this.imageView = imageView;
	}

	@Override
	protected void show(Bitmap bitmap) {
		// When ViewUtils says to skip images for this context, the placeholder stays.
		if (!ViewUtils.shouldSkipImage(panel.getContext())) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundColor(Color.TRANSPARENT);
			imageView.setImageBitmap(bitmap);
		}

	}

	@Override
	protected void onError() {

	}

	@Override
	protected boolean onStartLoading(Bitmap mCacheImg) {
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(panel.getResources().getColor(
				R.color.devider_gray_light));
		imageView.setImageResource(R.drawable.dp_s3);
		return true;
	}

}
