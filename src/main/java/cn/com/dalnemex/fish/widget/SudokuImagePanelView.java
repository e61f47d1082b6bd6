/*
 * Lays out up to nine image URLs or file paths as a grid of ImageViews inside a FrameLayout,
 * placing each child by its top and left margins. Every change goes through updateImages, which
 * removes children whose URL has left the list, recomputes the cell size for the mode, rebuilds
 * the child list, sets its margins, and copies the list into lastImages for the next comparison.
 * Edit mode uses four columns and adds an "add" tile tagged "sign"; view mode uses three columns,
 * and a single image is sized from its own dimensions. Each child is tagged with its URL so later
 * calls can reuse it.
 */
package cn.com.dalnemex.fish.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.util.CommonUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 显示九宫格图片
 * 
 */
public class SudokuImagePanelView extends FrameLayout {
	private static final int MAX_IMAGES = 9;

	private boolean editable = true;

	private static final int COLUMNS_EDIT = 4;
	private static final int COLUMNS_VIEW = 3;

	private static final int ADD_IMAGE_RES = R.drawable.bg_add_photo;

	List<String> images = new ArrayList<>();

	private List<String> lastImages = new ArrayList<String>();

	private int panelWidth = 0;

	private int itemSize = 0;
	private int singleImageHeight = 0;

	private int spacing = 0;

	private List<ImageView> imageViews = new LinkedList<>();

	public SudokuImagePanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.SudokuImagePanelView, defStyle, 0);
		// The panel width comes from the first styleable attribute; when that is unset or zero,
		// the full screen width in pixels is used.
		panelWidth = arr.getDimensionPixelSize(0, 0);
		if (panelWidth == 0) {
			panelWidth = getResources().getDisplayMetrics().widthPixels;
		}
		arr.recycle();
		initSpacing();
	}

	private void initSpacing() {
		spacing = getResources().getDimensionPixelSize(R.dimen.margin_6);
	}

	public SudokuImagePanelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SudokuImagePanelView(Context context) {
		this(context, null);
	}

	public void setImages(List<String> images) {
		updateImages(false, images);
	}

	public void updateImages(boolean canEdit, List<String> newImages) {
		// 移除减少的图片
		boolean changed = checkRemovedImages(newImages);
		editable = canEdit;
		// checkRemovedImages always returns true, so the rebuild runs on every call.
		if (changed) {

			images = newImages;

			int column = editable ? COLUMNS_EDIT : COLUMNS_VIEW;

			// The gaps are subtracted from one column's share. A 1080 px panel with 12 px spacing
			// in edit mode gives 1080 / 4 - 12 * 3 = 234.
			itemSize = panelWidth / column - spacing * (column - 1);

			createImageViews();
			adjustMargins();
		}
		// lastImages is a copy, while images is the caller's list, so the next call compares
		// against the URLs as they were at this point.
		lastImages.clear();
		if (newImages != null) {
			lastImages.addAll(newImages);
		}
	}

	private boolean checkRemovedImages(List<String> newImages) {
		if (newImages == null) {
			newImages = new ArrayList<String>();
		}
		// Each old URL that TextUtils.equals cannot find in the new list has its child, found by
		// tag, removed. A null list removes them all.
		for (String image : lastImages) {
			boolean remove = true;
			for (String newImage : newImages) {
				if (TextUtils.equals(image, newImage)) {
					remove = false;
				}
			}
			if (remove) {
				View child = findViewWithTag(image);
				if (child != null) {
					removeView(child);
				}
			}
		}

		if (editable) {
			// 移除添加图标
			View sign = findViewWithTag("sign");
			if (sign != null) {
				removeView(sign);
			}
		}
		return true;
	}

	private void createImageViews() {
		// Views from the previous call are kept aside so that an unchanged URL reuses its
		// ImageView and skips a new load.
		List<ImageView> lastImageViews = new LinkedList<ImageView>();
		lastImageViews.addAll(imageViews);
		imageViews.clear();
		if (images != null) {
			int imageCount = images.size();
			if (imageCount > MAX_IMAGES) {
				imageCount = MAX_IMAGES;
			}
			for (int i = 0; i < imageCount; i++) {
				String imageUrl = images.get(i);
				LayoutParams params = null;
				ImageView child = findViewByTag(imageUrl, lastImageViews);
				// For a single image in view mode, the size comes from the URL's width and height
				// parameters or from the file's bounds. The longer side is then capped at 540 px
				// and the ratio kept, so 1080x720 becomes 540x360 and 600x1200 becomes 270x540. If
				// either size is unknown, the image is a square of the current cell size. itemSize
				// keeps the result.
				if (!editable && imageCount == 1) {
					// 单个图片宽高
					int imageWidth = (int) getImageWidth(imageUrl);
					int imageHeight = (int) getImageHeight(imageUrl);
					if (imageWidth > 0 && imageHeight > 0) {
						itemSize = imageWidth;
						singleImageHeight = imageHeight;
					} else {
						singleImageHeight = itemSize;
					}
					if (itemSize > singleImageHeight) {
						if (itemSize > 540) {
							singleImageHeight = (int) (singleImageHeight
									* 540.0F / itemSize);
							itemSize = 540;
						}
					} else {
						if (singleImageHeight > 540) {
							itemSize = (int) (itemSize
									* 540.0F / singleImageHeight);
							singleImageHeight = 540;
						}
					}
					params = new LayoutParams(itemSize, singleImageHeight);
				} else {
					params = new LayoutParams(itemSize, itemSize);
				}
				if (child != null) {
					child.setLayoutParams(params);
					if (!editable && imageCount == 1) {
						child.setMaxWidth(540);
						child.setAdjustViewBounds(true);
					} else {
						child.setAdjustViewBounds(false);
					}
				}
				if (child == null) {
					child = new ImageView(getContext());
					child.setTag(imageUrl);
					child.setLayoutParams(params);
					if (!editable && imageCount == 1) {
						child.setMaxWidth(540);
						child.setAdjustViewBounds(true);
					} else {
						child.setAdjustViewBounds(false);
					}
					if (TextUtils.isEmpty(imageUrl)) {
						child.setImageResource(R.drawable.dp_s1);
					} else {
						if (editable) {
							child.setScaleType(ScaleType.CENTER_CROP);
							child.setBackgroundColor(0x00000000);
						}
						if (editable) {// 编辑时都当做九宫格
							new ImageViewBitmapLoader((Activity) getContext(),
									imageUrl, child, false).fitSize(itemSize,
									itemSize).load();
						} else {
							// Only the single view-mode image goes through SudokuImageLoader.
							// Every other image is center-cropped and loaded by
							// ImageViewBitmapLoader, fitted to the square cell.
							if (imageCount == 1) {
								// 原始大小相关信息
								new SudokuImageLoader(SudokuImagePanelView.this,
										ApiManager.getInstance().getClient(),
										(Activity) getContext(), imageUrl, child)
										.fitSize(itemSize, singleImageHeight)
										.load();
							} else {
								child.setScaleType(ScaleType.CENTER_CROP);
								child.setBackgroundColor(0x00000000);
								new ImageViewBitmapLoader((Activity) getContext(),
										imageUrl, child, false).fitSize(itemSize,
										itemSize).load();
							}
						}
					}
					addView(child);
				}
				// Reused views also get a new listener with the current index, so each listener's
				// index matches the view's place in this list.
				child.setOnClickListener(new SudokuImageClickListener(this, i));
				imageViews.add(child);
			}
			// 编辑状态且未满9张时追加添加图标
			if (editable && imageCount < MAX_IMAGES) {
				ImageView sign = new ImageView(getContext());
				sign.setTag("sign");
				sign.setLayoutParams(new LayoutParams(itemSize, itemSize));
				sign.setScaleType(ScaleType.FIT_XY);
				sign.setImageResource(ADD_IMAGE_RES);
				sign.setOnClickListener(new SudokuImageDefaultClickListener(this));
				addView(sign);
				imageViews.add(sign);
			}
		}
	}

	private void adjustMargins() {
		// In edit mode, margin placement is skipped whenever ViewUtils.check returns true for the
		// context.
		if (editable && cn.com.dalnemex.fish.util.ViewUtils.check(getContext())) {
			return;
		}
		if (imageViews != null) {
			int count = imageViews.size();
			for (int i = 0; i < count; i++) {
				ImageView child = imageViews.get(i);
				if (child != null) {
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					int columns = editable ? COLUMNS_EDIT : COLUMNS_VIEW;
					int row = i / columns;
					int column = i % columns;

					// With 4 columns, 234 px cells and 12 px spacing, index 5 falls in row 1,
					// column 1, so its top and left margins are both 246 px.
					lp.topMargin = row * itemSize + row * spacing;
					lp.leftMargin = column * itemSize + column * spacing;

					child.setLayoutParams(lp);
				}
			}
		}
	}

	private ImageView findViewByTag(String key, List<ImageView> list) {
		if (list != null) {
			for (ImageView view : list) {
				if (view != null) {
					// Tags are cast to CharSequence, so every view in the list must carry a string
					// tag or null. A null key matches a view whose tag is null.
					CharSequence tag = (CharSequence) view.getTag();
					if (TextUtils.equals(key, tag)) {
						return view;
					}
				}
			}
		}
		return null;
	}

	public void setOnSudokuImagePanelClickListener(
			OnSudokuImagePanelClickListener listener) {
		clickListener = listener;
	}

	public interface OnSudokuImagePanelClickListener {
		public void onImageClick(int position, List<String> images,
				boolean editable);
	}

	OnSudokuImagePanelClickListener clickListener = null;

	/**
	 * Only URLs that start with "http:" or "https:" read the "width" query parameter; anything else is treated
	 * as a file path. The result is 0 when the parameter is missing or not all digits.
	 */
	private float getImageWidth(String imageUrl) {
		float width = 0;
		if (imageUrl.startsWith("http:") || imageUrl.startsWith("https:")) {
			String w = CommonUtils2.getQueryParameter(imageUrl, "width");
			if (!TextUtils.isEmpty(w) && TextUtils.isDigitsOnly(w)) {
				width = Float.parseFloat((CommonUtils2.getQueryParameter(
						imageUrl, "width")));
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageUrl, options);
			width = options.outWidth;
		}
		return width;
	}

	/**
	 * This follows the same rule as getImageWidth, reading the "height" parameter or the decoded
	 * file height. The caller treats any value that is not above zero as unknown.
	 */
	private float getImageHeight(String imageUrl) {
		float height = 0;
		if (imageUrl.startsWith("http:") || imageUrl.startsWith("https:")) {
			String h = CommonUtils2.getQueryParameter(imageUrl, "height");
			if (!TextUtils.isEmpty(h) && TextUtils.isDigitsOnly(h)) {
				height = Float.parseFloat((CommonUtils2.getQueryParameter(
						imageUrl, "height")));
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageUrl, options);
			height = options.outHeight;
		}
		return height;
	}
}
