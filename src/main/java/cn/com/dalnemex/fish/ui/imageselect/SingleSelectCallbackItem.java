/*
 * Single-select grid cell that sends the chosen image straight to the hook, closes the activity,
 * and takes its crop settings from the activity's buildCrop.
 */
package cn.com.dalnemex.fish.ui.imageselect;

import java.io.File;

import lib.android.view.image.interfaces.ImageSelectHook;
import lib.android.view.image.select.ImageCrop;

class SingleSelectCallbackItem extends SingleSelectItem {

    private final ImageSelectHook hook;
    final ImageSelectActivity activity;

    SingleSelectCallbackItem(ImageSelectActivity activity, ImageSelectHook hook) {
        super();
        this.activity = activity;
        this.hook = hook;
    }

    @Override
    public void onResult(File image) {
        // The hook receives the image before the activity finishes.
        hook.onSelectImage(image);
        activity.finish();

    }

    @Override
    public ImageCrop getImageCrop(File src, File tar) {
        return activity.buildCrop(hook, src, tar);
    }
}
