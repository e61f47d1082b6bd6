/*
 * Shows images full-screen in a swipeable pager with a "position/count" indicator, starting at the
 * "preview_pos" page of the "preview_images" list. When "preview_edit" is true a delete button
 * removes the current image. The adapter rebuilds every page after a change. Tapping a photo,
 * pressing back or deleting the last image ends the screen. In edit mode it also returns the
 * edited list under "preview_images".
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.NamedValue;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Static, so one list is shared by all instances of this screen. The adapter, the delete
     * handler and the result all read this same list.
     */
    private static List<NamedValue> images;

    private HackyViewPager viewPager;
    private TextView pageText;
    private Button deleteButton;
    /**
     * Read from "preview_edit". It controls whether the delete button is visible and whether
     * finishing sets a result.
     */
    private boolean editable = false;

    /**
     * The index that delete removes. onPageSelected keeps it in step with the pager.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle p1) {
        super.onCreate(p1);
        this.setContentView(R.layout.activity_preview_image);
        viewPager = (HackyViewPager) this
                .findViewById(R.id.vp_preview_content);
        pageText = (TextView) this
                .findViewById(R.id.tv_preview_page);
        deleteButton = (Button) this
                .findViewById(R.id.btn_preview_delete);
        deleteButton.setOnClickListener(this);

        int intExtra = getIntent().getIntExtra("preview_pos", 0);
        editable = getIntent().getBooleanExtra("preview_edit", false);
        ArrayList<NamedValue> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("preview_images");
        if (editable) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // If the intent has no list, the static list keeps whatever it already held instead of
        // being cleared.
        if (parcelableArrayListExtra != null) {
            if (images == null) {
                images = new ArrayList<NamedValue>();
            }
            images.clear();
            images.addAll(parcelableArrayListExtra);
        }
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.setLocked(false);
        viewPager.addOnPageChangeListener(this);
        // Set directly so that the indicator and the delete target match the starting page.
        currentPosition = intExtra;
        viewPager.setCurrentItem(intExtra);
        updatePageIndicator(intExtra);

        // abort when the environment check fails
        if (ViewUtils.isBlocked(this)) {
        	throw new RuntimeException();
        }
    }

    @Override
    public void onPhotoTap(View p1, float p2, float p3) {
        finishWithResult();
    }

    public class PreviewAdapter extends PagerAdapter {

        /**
         * The screen, for the image loaders and long-press listeners of its pages.
         */
        final ImagePreviewActivity activity = ImagePreviewActivity.this;

        /**
         * The number of upcoming getItemPosition calls that answer POSITION_NONE.
         * notifyDataSetChanged sets it to the item count, so every existing page view is rebuilt
         * instead of kept. For example, with 3 images left, the next 3 queries force pages to be
         * recreated.
         */
        private int pendingRefreshCount = 0;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public int getCount() {
            // Zero when no list has ever been set.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View p1, Object p2) {
            // Each page's key is the inflated view itself, which instantiateItem returns.
            return p1 == p2;
        }

        public View createPageView(ViewGroup container, int position) {
            View parent = LayoutInflater.from(ImagePreviewActivity.this)
                    .inflate(
                            R.layout.item_image_preview,
                            null);
            PhotoView photoView = (PhotoView) parent
                    .findViewById(R.id.photoview);
            ProgressBar progressBar = (ProgressBar) parent
                    .findViewById(R.id.progressbar);

            photoView.setOnPhotoTapListener(ImagePreviewActivity.this);
            // -1 is MATCH_PARENT for both width and height, so each page fills the pager.
            container.addView(parent, -1, -1);

            // Guards against a position beyond a list that has shrunk after a delete.
            if (images != null && position < images.size()) {
                // When the key and value differ, the key image is loaded into the photo view
                // first. The value image then always loads with the progress bar, bypassing the
                // cache.
                if (!TextUtils.equals(images.get(position).getKey(),
                        images.get(position).getValue())) {
                    new ImageViewBitmapLoader(ImagePreviewActivity.this,
                            images.get(position).getKey(),
                            photoView, false).fitSize(1.0F, 1.0F).load();
                }
                // requireNonNull throws a NullPointerException here if the client is null, instead
                // of passing null into the loader.
                new PreviewBitmapLoader(this,
						Objects.requireNonNull(
								ApiManager.getInstance().getClient()),
						ImagePreviewActivity.this,
                        images.get(position).getValue(),
                        progressBar, photoView).fitSize(1.0F, 1.0F).bypassCache()
                        .load();
            }
            return parent;
        }

        @Override
        public int getItemPosition(Object object) {
            int pos;
            if (pendingRefreshCount > 0) {
                // force refresh here
                pendingRefreshCount--;
                pos = POSITION_NONE;
            } else {
                pos = super.getItemPosition(object);
            }
            return pos;
        }

        @Override
        public void notifyDataSetChanged() {
            // need refresh count
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrollStateChanged(int p1) {
    }

    @Override
    public void onPageScrolled(int p1, float p2, int p3) {
    }

    @Override
    public void onPageSelected(int p1) {
        currentPosition = p1;
        updatePageIndicator(p1);
    }

    public void updatePageIndicator(int position) {

        int count = viewPager.getAdapter().getCount();
        if (count > 0) {
            // The indicator is 1-based: page 0 of 4 shows "1/4".
            pageText.setText(new StringBuilder().append(position + 1).append("/")
                    .append(count).toString());
            pageText.setVisibility(View.VISIBLE);
        } else {
            pageText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_preview_delete:
                // After the removal, notifyDataSetChanged forces every page to rebuild. The
                // indicator reads the pager's current item because the pager may have moved.
                // Deleting the only remaining image finishes with an empty list.
                if (images != null && currentPosition < images.size()) {
                    images.remove(currentPosition);
                    viewPager.getAdapter().notifyDataSetChanged();
                    updatePageIndicator(viewPager.getCurrentItem());
                    if (viewPager.getAdapter().getCount() == 0) {
                        finishWithResult();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * A result is set only in edit mode. Otherwise the screen finishes with no result data. The
     * cast holds because the list is always created as an ArrayList.
     */
    private void finishWithResult() {
        if (editable) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(
                    "preview_images", (ArrayList<? extends Parcelable>) images);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Shows a one-item dialog whose click goes to SaveImageClickListener along with the given
     * bitmap.
     */
    void showSaveDialog(Bitmap bitmap) {
        new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.dialog_save_pic)},
				new SaveImageClickListener(this, bitmap)).create().show();
    }
}
