/*
 * Loads one image URL for the preview pager into a PhotoView, showing a progress bar while
 * loading. On success the bitmap is shown and a long press offers to save it. On failure the bar
 * is hidden and a load-failure message is shown through the client's info handler.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

import lib.android.model.suite.AndroidSuite;

import uk.co.senab.photoview.PhotoView;

class PreviewBitmapLoader extends AndroidSuite.BitmapLoader {

    private final ProgressBar progressBar;
    private final PhotoView photoView;

    final ImagePreviewActivity.PreviewAdapter owner;

    PreviewBitmapLoader(ImagePreviewActivity.PreviewAdapter owner, AndroidSuite suite,
            Activity activity, String imageUrl, ProgressBar progressBar,
            PhotoView photoView) {
        // BitmapLoader is an inner class of AndroidSuite, so the suite is given as its enclosing
        // instance.
        suite.super(activity, imageUrl);
        this.owner = owner;
        this.progressBar = progressBar;
        this.photoView = photoView;
    }

    @Override
    protected boolean onStartLoading(Bitmap bitmap) {
        progressBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    protected void show(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        photoView.setImageBitmap(bitmap);
        // The listener holds this exact bitmap, so the image that is saved is the one being shown.
        photoView.setOnLongClickListener(new ImageLongClickListener(
                this, bitmap));
    }

    @Override
    protected void onError() {
        progressBar.setVisibility(View.GONE);
        ApiManager
                .getInstance()
                .getClient()
                .getInfoHandler()
                .showMessage(
                        owner.activity
                                .getString(R.string.content_image_loadfail));
    }

}
