/*
 * Multi-select grid cell built as an inner item of the client's ImageSelectHandler with 9 passed
 * to its constructor. display numbers each selected image by its position in the selection, dims
 * unselected images once the limit is reached, optionally plays a check animation, and loads the
 * thumbnail.
 */
package cn.com.dalnemex.fish.ui.imageselect;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;

import java.io.File;

import lib.android.entity.ViewHolder;
import lib.android.view.image.select.ImageSelectHandler;

public abstract class MultiSelectItem extends ImageSelectHandler.MultiSelectImageItemView {

    private Animation checkAnimation;

    public MultiSelectItem() {
    	// Qualified superclass constructor call: the handler instance becomes the enclosing
    	// instance that MultiSelectImageItemView needs as an inner class.
    	ApiManager.getInstance().getClient().getImageSelectHandler().super(9);
    }

    @Override
    public int getItemViewId() {
        return R.layout.imageselect_item_image_multi;
    }

    @Override
    public void display(ViewHolder holder, File file, int wh, boolean displayAnimation) {
        // Position in the selection list, so the badge follows selection order rather than grid
        // order.
        int num = getSelectedImages().indexOf(file);
        if (-1 != num) {
            holder.getTextView(R.id.image_check_view).setVisibility(View.VISIBLE);
            // Shows a 1-based number, so the image at index 2 in the selection displays "3".
            holder.getTextView(R.id.image_check_view).setText(new StringBuilder().append(++num).toString());
            holder.getView(R.id.image_check_mask).setVisibility(View.VISIBLE);
            holder.getView(R.id.image_check_mask).setBackgroundResource(R.drawable.image_check_mask);
            holder.getView(R.id.image_mask).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.image_check_mask).setVisibility(View.GONE);
            holder.getTextView(R.id.image_check_view).setVisibility(View.GONE);
            // The dimming mask appears on unselected cells only when the selection has exactly
            // reached the limit.
            boolean full = getNumLimit() == getSelectedImages().size();
            holder.getView(R.id.image_mask).setVisibility(full ? View.VISIBLE : View.GONE);

        }
        if (displayAnimation) {
            holder.getConvertView().clearAnimation();
            // Loaded once and cached in the field, then shared by every cell this item displays.
            if (checkAnimation == null) {
                checkAnimation = AnimationUtils.loadAnimation(holder.getConvertView().getContext(), R.anim.image_check);
            }
            holder.getConvertView().startAnimation(checkAnimation);
        }
        // The thumbnail is scaled to a wh-by-wh square and loaded for every cell, whether it is
        // selected or not.
        new ImageViewBitmapLoader((Activity) holder.getConvertView().getContext(), file, holder.getImageView(R.id.image), false).inList(holder).fitHeight(wh).fitWidth(wh).load();
    }
}
