/*
 * Lays out image cells as a grid of square ImageViews placed by margins inside a FrameLayout. The
 * column count comes from mppColumn, is derived from a wished cell width, or defaults to three.
 * The cell side fills the screen width minus the gaps. setImageData grows the pool of cells to the
 * list size and never shrinks it, then updateItemViews shows and binds the first cells through the
 * item hook and hides the rest. The hook must be set before data arrives, since without it no
 * cells are created or bound.
 */
package com.galleno.lib.banner.multipic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galleno.lib.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class MultiPicPanelView extends FrameLayout {

  private static final int DEFAULT_COLUMN_COUNT = 3;

  protected LinkedList<ImageView> itemViews = new LinkedList<>();
  protected ArrayList<String> imageUrls;

  private int column;
  private int itemSpace;
  private int wishItemWidth;
  protected int screenWidth;
  private int itemWidth;
  private int createdCount;
  MultiPicItemHook itemHook;

  public MultiPicPanelView(Context context) {
    this(context, null);
  }

  public MultiPicPanelView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MultiPicPanelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipPicPanelView, defStyle, 0);
    itemSpace = a.getDimensionPixelSize(R.styleable.MultipPicPanelView_mppItemSpace, 0);
    column = a.getInteger(R.styleable.MultipPicPanelView_mppColumn, 0);
    wishItemWidth = a.getDimensionPixelSize(R.styleable.MultipPicPanelView_mppWishItemWidth, 0);
    screenWidth = getResources().getDisplayMetrics().widthPixels;
    a.recycle();

    if (column == 0) {
      if (wishItemWidth > 0) {
        computeColumnsByWidth(wishItemWidth);
      } else {
        column = DEFAULT_COLUMN_COUNT;
      }
    }

    // Example: a 1080 px screen with 3 columns and 12 px spacing gives (1080 - 24) / 3 = 352 px
    // cells.
    itemWidth = (screenWidth - (column - 1) * itemSpace) / column;
  }

  private void computeColumnsByWidth(int wishItemWidth) {
    if (wishItemWidth > screenWidth) {
      column = 1;
      itemWidth = screenWidth;
    } else {
      column = (screenWidth + itemSpace) / (itemSpace + wishItemWidth);
      // A column is added when the product of the cell widths for column and column + 1 exceeds
      // the wished width squared. With a 1080 px screen, 10 px spacing and a 300 px wish, column
      // starts at 3. Then 1060 * 1050 > 300 * 300 * 12 holds, giving 4 columns of 262 px.
      if ((screenWidth - (column - 1) * itemSpace) * (screenWidth - column * itemSpace) > wishItemWidth * wishItemWidth * column * (column + 1)) {
        column += 1;
      }

      this.itemWidth = (screenWidth - (column - 1) * itemSpace) / column;
    }
  }

  public void setImageData(ArrayList<String> imgs) {
    if (imgs == null)
      return;
    imageUrls = imgs;

    final int imgSize = imageUrls.size();
    if ((itemHook != null)) {
      // Only the missing cells are created, at indices createdCount onward, so existing views keep
      // their grid positions.
      if (imgSize > createdCount) {
        for (int i = 0; i < imgSize - createdCount; i++) {
          createItemView(new FrameLayout.LayoutParams(itemWidth, itemWidth), false, createdCount + i);
        }
        createdCount = imgSize;
      }

      updateItemViews(imgSize);
    }
  }

  protected void updateItemViews(int size) {
    int index;
    ImageView item;
    for (index = 0; index < size; index++) {
      item = itemViews.get(index);
      item.setVisibility(View.VISIBLE);
      itemHook.bindImage(item, imageUrls.get(index));
    }

    // Cells past size stay in the layout as GONE so a later, longer list can reuse them.
    for (; index < createdCount; index++) {
      item = itemViews.get(index);
      item.setVisibility(View.GONE);
    }
  }

  private ImageView createItemView(LayoutParams params, boolean adjustViewBounds, int index) {
    ImageView item = new ImageView(getContext());
    int col = index % column;
    int row = index / column;
    // Index 4 in 3 columns lands at column 1, row 1, so both margins equal itemWidth plus
    // itemSpace.
    params.topMargin = row * itemWidth + row * itemSpace;
    params.leftMargin = col * itemWidth + col * itemSpace;

    item.setLayoutParams(params);
    item.setAdjustViewBounds(adjustViewBounds);
    item.setScaleType(ImageView.ScaleType.CENTER_CROP);
    item.setOnClickListener(new ItemClickListener(this));

    addView(item);
    itemViews.add(item);

    return item;
  }

  public int getmColumn() {
    return column;
  }

  public void setmColumn(int mColumn) {
    this.column = mColumn;
  }

  public int getmItemSpace() {
    return itemSpace;
  }

  public void setmItemSpace(int mItemSpace) {
    this.itemSpace = mItemSpace;
  }

  public int getmWishItemWidth() {
    return wishItemWidth;
  }

  public void setmWishItemWidth(int mItemWidth) {
    this.wishItemWidth = mItemWidth;
  }


  public void setMultipPicItemHook(MultiPicItemHook multipPicItemHook) {
    this.itemHook = multipPicItemHook;
  }
}
