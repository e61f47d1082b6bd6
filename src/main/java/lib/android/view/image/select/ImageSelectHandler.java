/*
 * Drives an image picker grid: an adapter fills a GridView with optional lead cells followed by
 * album images from the suite, sizes square cells from the grid width, and passes clicks and
 * activity results to the item handlers. The handler owns the selected-file list that every
 * multi-select item view edits, and it owns the current hook; switching to a different hook clears
 * the selection.
 */
package lib.android.view.image.select;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import lib.android.entity.CommonAdapter;
import lib.android.entity.ViewHolder;
import lib.android.model.suite.AndroidSuite;
import lib.android.view.image.interfaces.ImageItem;
import lib.android.view.image.interfaces.ImageSelectHook;
import lib.android.view.image.interfaces.LeadItem;
import lib.android.view.image.interfaces.OnActivityResultListener;

public class ImageSelectHandler {

	private static final int DEFAULT_IMAGE_WIDTH_DP = 120;
	private AndroidSuite suite;
	/**
	 * Shared by every MultiSelectImageItemView of this handler, so the selection survives folder
	 * changes within one grid.
	 */
	private List<File> selected;
	private ImageSelectHook hook;

	public ImageSelectHandler(AndroidSuite suite) {
		this.suite = suite;
		selected = new LinkedList<File>();
	}

	public void setImageSelectHook(ImageSelectHook hook) {
		// Setting an equal hook keeps the current selection, while a different hook starts with an
		// empty one.
		if (!hook.equals(this.hook)) {
			this.hook = hook;
			selected.clear();
		}
	}

	public ImageSelectHook getHook() {
		return hook;
	}

	/**
	 * Positions below leadItems.length map to lead cells, and each later position p maps to
	 * images.get(p - leadItems.length).
	 */
	public class ImageGridView extends CommonAdapter implements AdapterView.OnItemClickListener, OnActivityResultListener {

		private ImageItem imageItem;
		private LeadItem[] leadItems;
		private List<File> images;
		/**
		 * Position of the last click, or -1 when there is none; display consumes it once so that
		 * only the next redraw of that cell sees the clicked flag.
		 */
		private int clickPos;
		private AbsListView.LayoutParams itemLayoutParams;
		private GridView gv;
		private int desiredImageSizeDp;

		public ImageGridView(GridView gv, int desiredImageSizeDp, ImageItem imageItem, LeadItem... leadItems) {
			this.gv = gv;
			this.desiredImageSizeDp = desiredImageSizeDp;
			this.imageItem = imageItem;
			this.leadItems = leadItems == null ? new LeadItem[0] : leadItems;
			clickPos = -1;
			images = suite.getAlbumImages(null);
			// Before layout the grid width is 0, so the full display width is used instead.
			int width = gv.getWidth();
			if (width > 0)
				calculateItemWidth(width);
			else {
				Point point = new Point();
				((Activity) gv.getContext()).getWindowManager().getDefaultDisplay().getSize(point);
				calculateItemWidth(point.x);
			}
			gv.setAdapter(this);
			gv.setOnItemClickListener(this);
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		private void calculateItemWidth(int width) {
			int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					desiredImageSizeDp != 0 ? desiredImageSizeDp : DEFAULT_IMAGE_WIDTH_DP,
					suite.getApplication().getResources().getDisplayMetrics());
			// Clamping keeps numColumns at 1 or more on narrow grids.
			if (itemWidth > width)
				itemWidth = width;
			int hSpacing = gv.getHorizontalSpacing();
			// Example with no spacing, a width of 1000 and an itemWidth of 360: 1360/360 gives 2,
			// and the check below raises it to 3, since 1000*1000 > 2*3*360*360, giving 333-pixel
			// columns, which are closer to 360 than 500 is.
			int numColumns = (width + hSpacing) / (itemWidth + hSpacing);
			// one more column when its item width is closer (by ratio) to the desired size
			if ((width - numColumns * hSpacing) * (width - (numColumns - 1) * hSpacing) > numColumns * (numColumns + 1)
					* itemWidth * itemWidth)
				numColumns++;
			gv.setNumColumns(numColumns);
			// The column width also becomes the cell height, so cells are square, and display
			// passes this height to the image item as its size.
			int colWidth = (width - gv.getHorizontalSpacing() * (numColumns - 1)) / numColumns;
			itemLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, colWidth);
		}

		public void setFolder(File folder) {
			images = suite.getAlbumImages(folder);
			notifyDataSetChanged();
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			if (imageItem.onActivityResult(requestCode, resultCode, data))
				return true;
			for (LeadItem leadItem : leadItems)
				if (leadItem.onActivityResult(requestCode, resultCode, data))
					return true;
			return false;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clickPos = position;
			// Lead cells react only when clickable, and a true result from any onClick triggers a
			// redraw.
			if (position < leadItems.length) {
				LeadItem leadItem = leadItems[position];
				if (leadItem.isClickable())
					if (leadItem.onClick(view))
						notifyDataSetChanged();
			} else if (imageItem.onClick(view, images.get(position - leadItems.length)))
				notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// For lead positions the item is the Integer position itself, not a file.
			return position < leadItems.length ? position : images.get(position - leadItems.length);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return images.size() + leadItems.length;
		}

		@Override
		protected void display(ViewHolder holder, int position) {
			boolean clicked = clickPos == position;
			if (clicked)
				clickPos = -1;
			View convertView = holder.getConvertView();
			// Layout params are replaced only when the height differs, which avoids a relayout for
			// recycled views that already fit.
			if (convertView.getLayoutParams().height != itemLayoutParams.height)
				convertView.setLayoutParams(itemLayoutParams);
			if (position >= leadItems.length)
				imageItem.display(holder, images.get(position - leadItems.length), itemLayoutParams.height, clicked);
			else
				leadItems[position].display(holder, clicked);
		}

		@Override
		public int getItemViewId(int position) {
			return position < leadItems.length ? leadItems[position].getViewId() : imageItem.getItemViewId();
		}

		@Override
		public View getItemView(int position) {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return leadItems.length + 1;
		}

		@Override
		public int getViewType(int position) {
			// Each lead cell gets its own view type, and all images share the type numbered
			// leadItems.length, which matches getViewTypeCount.
			return position >= leadItems.length ? leadItems.length : position;
		}

	}

	public abstract class MultiSelectImageItemView implements ImageItem {

		private int numLimit;

		public MultiSelectImageItemView(int numLimit) {
			this.numLimit = numLimit;
		}

		public List<File> getSelectedImages() {
			return selected;
		}

		public int getNumLimit() {
			return numLimit;
		}

		@Override
		public boolean onClick(View view, File img) {
			// At the limit, only an image that is already selected can be clicked, so it can be
			// deselected, while new picks are refused without a redraw.
			boolean morethanmax = selected.size() == numLimit && !selected.contains(img);
			if (morethanmax)
				return false;
			else if (!selected.remove(img))
				selected.add(img);
			onSelectedNumberChange();
			return true;
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			return false;
		}

		protected abstract void onSelectedNumberChange();

	}

}
