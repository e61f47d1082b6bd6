/*
 * Image picker screen: a grid of album images built through the client's ImageSelectHandler, a
 * category popup for switching folders, and a finish button for multi-select. onCreate creates the
 * shared multiSelectItem, which the counting item, the camera cell and the commit button all read,
 * so it must run before any of them is used. Picking a folder row stores it in currentFolder and
 * reloads the grid. The commit button hands the collected selection to the hook. Camera and
 * single-select results reach the hook through the callback items, and each of these paths closes
 * the screen.
 */
package cn.com.dalnemex.fish.ui.imageselect;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lib.android.entity.CommonAdapter;
import lib.android.entity.ViewHolder;
import lib.android.view.image.interfaces.ImageItem;
import lib.android.view.image.interfaces.ImageSelectHook;
import lib.android.view.image.select.ImageCrop;
import lib.android.view.image.select.ImageSelectHandler;
import lib.android.view.image.select.ImageSelectHandler.ImageGridView;

/**
 * 选择图片
 */
public class ImageSelectActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    /**
     * Filled in onCreate with the display size and used only to size the category popup.
     */
    private Point screenSize;
    /**
     * Built on the first tap of the category button and reused after that, so the folder list is
     * read only once per activity.
     */
    private ListPopupWindow categoryPopup;
    private TextView categoryButton;
    /**
     * Null means "all pictures".
     */
    File currentFolder;
    private ImageGridView imageGrid;

    /**
     * List copy of the client's folder set, taken when the popup is first built; adapter and click
     * position p above 0 maps to index p - 1.
     */
    private List<File> albumFolders;

    /**
     * Exists in both modes, because the camera cell and the commit button read its selection and
     * limit even when the grid shows single-select cells.
     */
    MultiSelectItem multiSelectItem;
    /**
     * Package-visible so CountingMultiSelectItem can show, hide and relabel it.
     */
    TextView finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageselect_activity_default);
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        multiSelectItem = new CountingMultiSelectItem(this);
        GridView view = (GridView) findViewById(R.id.grid);
        ImageSelectHandler handler = ApiManager.getInstance().getClient().getImageSelectHandler();
        ImageSelectHook hook = handler.getHook();
        ImageItem singleSelectItem = new SingleSelectCallbackItem(this, hook);
        // The hook decides which cell type fills the grid, while the camera cell is always a
        // MultiSelectCallbackItem, which itself branches on the hook's mode.
        imageGrid = handler.new ImageGridView(view, 0, hook.isMultiSelect() ? multiSelectItem : singleSelectItem, new MultiSelectCallbackItem(this, hook));
        TextView timeline = (TextView) findViewById(R.id.timeline_area);
        // 为图片列表注册滑动监听
        view.setOnScrollListener(new TimelineScrollListener(this, timeline));

        // 注册点击事件
        categoryButton = (TextView) findViewById(R.id.category_btn);
        categoryButton.setOnClickListener(this);

        finishButton = (TextView) findViewById(R.id.commit);
        finishButton.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Returns null when the hook asks for no crop; otherwise a circular 1:1 crop from src into
     * tar, output at 300 by 300.
     */
    ImageCrop buildCrop(ImageSelectHook hook, File src, File tar) {
        ImageCrop crop = null;
        if (hook.ifNeedCrop()) {
            crop = new ImageCrop(Uri.fromFile(src), Uri.fromFile(tar), 20).keepScale().circleCrop().noFaceDetection().setAspect(1, 1).setOutput(300, 300);
        }
        return crop;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid receives every result, so camera and crop results come back to it through this
        // activity.
        imageGrid.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理返回、完成和分类列表弹框的点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.category_btn:
                if (categoryPopup == null) {
                    categoryPopup = new ListPopupWindow(this);
                    categoryPopup.setContentWidth(screenSize.x);
                    categoryPopup.setWidth(screenSize.x);
                    // Five eighths of the screen height, e.g. 1920 pixels gives 1200.
                    categoryPopup.setHeight(screenSize.y * 5 / 8);
                    categoryPopup.setBackgroundDrawable(new ColorDrawable(0));
                    categoryPopup.setAnchorView(v);
                    categoryPopup.setModal(true);
                    categoryPopup.setOnItemClickListener(this);

                    Set<File> set = ApiManager.getInstance().getClient().getAlbumFolders();
                    // Copied into a list because the adapter needs index access; the list order is
                    // whatever order the set iterates in.
                    albumFolders = new ArrayList<File>(set);
                    categoryPopup.setAdapter(new FolderAdapter());
                }

                // The same button both opens and closes the popup.
                if (categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                } else {
                    categoryPopup.show();
                }
                break;
            case R.id.commit:
                ImageSelectHandler handler = ApiManager.getInstance().getClient().getImageSelectHandler();
                // Only the multi-select list is sent here; single-select picks finish through
                // SingleSelectCallbackItem instead.
                handler.getHook().onSelectImages(multiSelectItem.getSelectedImages());
                finish();
                break;

        }
    }

    /**
     * Row 0 is the all-pictures entry and each later row is one album folder, so 4 folders give 5
     * rows.
     */
    private class FolderAdapter extends CommonAdapter {

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // 0 代表所有图片
            return position == 0 ? this : albumFolders.get(position - 1);
        }

        @Override
        public int getCount() {
            return albumFolders.size() + 1;
        }

        @Override
        public int getItemViewId(int position) {
            return R.layout.imageselect_item_folder;
        }

        @Override
        public View getItemView(int position) {
            return null;
        }

        @Override
        protected void display(ViewHolder holder, int position) {
            File folder = null;
            if (position == 0) {
                holder.getTextView(R.id.name).setText(R.string.content_all_pic);
            } else {
                folder = albumFolders.get(position - 1);
                holder.getTextView(R.id.name).setText(folder.getName());
            }
            // A null folder asks the client for all images. The first image, if any, becomes the
            // row's cover.
            List<File> images = ApiManager.getInstance().getClient().getAlbumImages(folder);
            if (!images.isEmpty())
                new ImageViewBitmapLoader(ImageSelectActivity.this, images.get(0), holder.getImageView(R.id.cover), false).fitSize((float) 72, (float) 72).inList(holder).load();
            // The row shows the image count followed by the content_zhang string.
            holder.getTextView(R.id.size).setText(new StringBuilder().append(images.size()).append(getString(R.string.content_zhang)).toString());

            // Marks the row that matches currentFolder: both null for the all-pictures row,
            // otherwise equal folders.
            if ((folder == null && currentFolder == null) || (folder != null && folder.equals(currentFolder)))
                holder.getView(R.id.indicator).setVisibility(View.VISIBLE);
            else
                holder.getView(R.id.indicator).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same position mapping as FolderAdapter, with row 0 meaning all pictures and row
        // p meaning albumFolders[p - 1].
        TextView category = (TextView) findViewById(R.id.tv_title);
        if (position == 0) {
            currentFolder = null;
            category.setText(R.string.content_all_pic);
        } else {
            currentFolder = albumFolders.get(position - 1);
            category.setText(currentFolder.getName());
        }
        categoryPopup.dismiss();
        // Reloads the grid from the chosen folder, where null stands for all pictures.
        imageGrid.setFolder(currentFolder);
    }

}
