/*
 * Extends the grid panel with an optional trailing add button. When mppAddImage gives a resource,
 * an ADD_TAG entry is appended to the URL list, and the view at that index is tagged and drawn
 * with the add resource. That view is hidden once the list size exceeds mppMaxImageSize. The panel
 * registers itself as the grid's item hook and forwards clicks and bindings for real images to the
 * hook from setShowPPVListener. That hook must be set before setImageData, or the data is ignored.
 */
package com.galleno.lib.banner.multipic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galleno.lib.R;

import java.util.ArrayList;

/**
 * 图片展示组件，会根据屏幕宽度自动调整图片显示大小，
 * 由于图片显示是使用固定数量的 ImageView，应显示多少张由 imageUrls.length，如果超出
 * 即隐藏多余的 ImageView
 */

public class AddImagePanelView extends MultiPicPanelView implements MultiPicItemHook {
  private static final String ADD_TAG = "SPPV";

  private boolean hasAddImage;
  private int maxImageSize;
  private int addImageResId;
  private MultiPicItemHook showPPVListener;
  private ImageView addButton;

  public AddImagePanelView(Context context) {
    this(context, null);
  }

  public AddImagePanelView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AddImagePanelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipPicPanelView, defStyle, 0);
    addImageResId = a.getResourceId(R.styleable.MultipPicPanelView_mppAddImage, 0);
    maxImageSize = a.getInteger(R.styleable.MultipPicPanelView_mppMaxImageSize, 0);
    // A resource id of 0 means the attribute was absent, so the add button stays off.
    hasAddImage = addImageResId > 0;
    a.recycle();
    setMultipPicItemHook(this);
  }


  @Override
  protected void updateItemViews(int size) {
    if (hasAddImage) {
      // Tags the view at the add entry's index (and only it) before binding so that bindImage treats it as the add button.
      for (int i = 0; i < itemViews.size(); i++)
        itemViews.get(i).setTag(i == size - 1 ? ADD_TAG : null);
    }
    super.updateItemViews(size);
  }

  @Override
  public void setImageData(ArrayList<String> imageData) {
    if (imageData == null || showPPVListener == null) return;
    // A copy of the caller's list is kept and later has ADD_TAG appended to it.
    imageUrls = new ArrayList<>(imageData);
    // 单一图片时，将自动调整其显示的大小，保证屏幕空间良好
    if (!hasAddImage && imageUrls.size() == 1) {
      super.setImageData(imageUrls);
      ImageView imageView = itemViews.getFirst();
      // A lone image without an add button may grow to 65% of the screen width and twice that
      // height; on a 1080 px screen that caps it at 702 by 1404 px.
      imageView.setAdjustViewBounds(true);

      // width : height => 1 : 2
      imageView.setMaxHeight((int) (screenWidth * 0.65D * 2D));
      imageView.setMaxWidth((int) (screenWidth * 0.65D));
    } else {
      if (hasAddImage) {
        imageUrls.add(ADD_TAG); // 添加一张占位图片，将显示添加的按钮
        // 如果添加按钮已经存在，则将其移除
        if (addButton != null) {
          itemViews.remove(itemViews.size() - 1);
        }
      }

      super.setImageData(imageUrls);
    }
  }

  @Override
  public void onItemClick(View view) {
    // Clicks on the add button are not forwarded to the external hook.
    if (!ADD_TAG.equals(view.getTag())) {
      showPPVListener.onItemClick(view);
    }
  }

  @Override
  public void bindImage(ImageView item, Object url) {
    if (ADD_TAG.equals(item.getTag())) {
      // 当设置的显示图片大于可以显示的数量以后，将其隐藏
      if (imageUrls.size() > maxImageSize) {
        item.setVisibility(View.GONE);
      } else {
        item.setImageResource(addImageResId);
        item.setVisibility(View.VISIBLE);
      }
    } else {
      // Real entries are bound by the external hook, which on the setImageData path is non-null
      // because that method returns early without it.
      showPPVListener.bindImage(item, url);
    }
  }

  public int getmAddImageResourcesId() {
    return addImageResId;
  }

  public void setmAddImageResourcesId(int mAddImageResourcesId) {
    this.addImageResId = mAddImageResourcesId;
  }

  public int getmMaxImageSize() {
    return maxImageSize;
  }

  public void setmMaxImageSize(int mMaxImageSize) {
    this.maxImageSize = mMaxImageSize;
  }

  public void setShowPPVListener(MultiPicItemHook showPPVListener) {
    this.showPPVListener = showPPVListener;
  }
}
