/*
 * Camera cell of the grid. After a capture in multi-select mode, it appends the photo to the
 * shared selection and reports the whole list. In single-select mode it reports only the photo.
 * Either way it closes the activity. The cell can be tapped only while the selection is below the
 * limit, and its crop comes from the activity.
 */
package cn.com.dalnemex.fish.ui.imageselect;

import java.io.File;

import lib.android.entity.ViewHolder;
import lib.android.view.image.interfaces.ImageSelectHook;
import lib.android.view.image.select.ImageCrop;

class MultiSelectCallbackItem extends CameraCaptureItem {

    private final ImageSelectHook hook;
    final ImageSelectActivity activity;

    MultiSelectCallbackItem(ImageSelectActivity activity, ImageSelectHook hook) {
        super();
        this.activity = activity;
        this.hook = hook;
    }

    @Override
    public void onResult(File image) {
        if (hook.isMultiSelect()) {
            // The shared selection is changed in place, so the photo joins the images already
            // picked before the list goes to the hook.
            activity.multiSelectItem.getSelectedImages().add(image);
            hook.onSelectImages(activity.multiSelectItem.getSelectedImages());
        } else {
            hook.onSelectImage(image);
        }
        activity.finish();
    }

    @Override
    public ImageCrop getImageCrop(File src, File tar) {
        return activity.buildCrop(hook, src, tar);
    }

    @Override
    public void display(ViewHolder holder, boolean displayAnimation) {
        // Greys out the camera cell in the same way isClickable refuses taps.
        holder.getConvertView().setEnabled(isClickable());
    }

    @Override
    public boolean isClickable() {
        // With 9 selected and a limit of 9 this is false, so no photo can be taken past the limit.
        return activity.multiSelectItem.getSelectedImages().size() < activity.multiSelectItem.getNumLimit();
    }

}
