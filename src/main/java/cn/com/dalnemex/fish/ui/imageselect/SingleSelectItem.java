/*
 * Base for single-select grid cells. Each cell loads its file as a wh-by-wh thumbnail from the
 * item_image_single layout, and output files come from ErrorHandler.createImageFile. Subclasses
 * supply the result and crop handling.
 */
package cn.com.dalnemex.fish.ui.imageselect;

import android.app.Activity;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.util.ErrorHandler;

import java.io.File;

import lib.android.entity.ViewHolder;
import lib.android.view.image.select.SingleSelectImageItem;

public abstract class SingleSelectItem extends SingleSelectImageItem {

    @Override
    public int getItemViewId() {
        return R.layout.imageselect_item_image_single;
    }

    @Override
    public void display(ViewHolder holder, File file, int wh, boolean displayAnimation) {
        new ImageViewBitmapLoader((Activity) holder.getConvertView().getContext(), file, holder.getImageView(R.id.image), false).inList(holder).fitHeight(wh).fitWidth(wh).load();
    }

    @Override
    public File getOutputFile() {
        return ErrorHandler.createImageFile();
    }

}
