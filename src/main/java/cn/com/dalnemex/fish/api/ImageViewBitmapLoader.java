/*
 * Loads a bitmap from a file, a key or a URI through the client's loader and shows each stage in
 * an optional ImageView. While loading and on error, the view shows one of two fixed drawables
 * chosen by showFace. On success it shows the decoded bitmap. If no view is bound, every callback
 * does nothing.
 */
package cn.com.dalnemex.fish.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import cn.com.dalnemex.fish.R;
import lib.android.model.suite.AndroidSuite;

public class ImageViewBitmapLoader extends AndroidSuite.BitmapLoader {
	
	private ImageView imageView;
	private boolean showFace;
	
	public ImageViewBitmapLoader(Activity activity, File f, ImageView imageView, boolean showFace) {
		// The superclass is an inner class of the client's type, so its constructor has to be
		// invoked on that client instance.
		ApiManager.getInstance().getClient().super(activity, f);
		bind(imageView, showFace);
	}
	
	public ImageViewBitmapLoader(Activity activity, String keyOfBitmap, ImageView imageView, boolean showFace) {
		ApiManager.getInstance().getClient().super(activity, keyOfBitmap);
		bind(imageView, showFace);
	}
	
	public ImageViewBitmapLoader(Activity activity, Uri uri, ImageView imageView, boolean showFace) {
		ApiManager.getInstance().getClient().super(activity, uri);
		bind(imageView, showFace);
	}

	private void bind(ImageView imageView, boolean showFace) {
		this.showFace = showFace;
		this.imageView = imageView;
	}

	@Override
	protected boolean onStartLoading(Bitmap defaultBitmap) {
		if(imageView != null){
			imageView.setImageResource(showFace ? R.drawable.face_s_270 : R.drawable.dp_s1);
		}
		// Returning true lets loading go on after the placeholder has been set.
		return true;
	}

	@Override
	protected void show(Bitmap bitmap) {
		if(imageView != null){
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onError() {
		if(imageView != null){
			imageView.setImageResource(showFace ? R.drawable.face_s_270 : R.drawable.dp_s1);
		}
	}

}
