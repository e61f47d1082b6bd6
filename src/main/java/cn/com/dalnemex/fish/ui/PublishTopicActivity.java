/*
 * Collects images, text and an optional topic, fishing spot and shop, then publishes a topic post.
 * On creation it binds the views, prefills spot and shop from string extras when the intent action
 * is "action_publish_extra", and opens the multi-image selector straight away. Selected files come
 * back through onSelectImages into imagePaths; that list feeds the grid panel and its size is what
 * gets published. Picker screens return ids through onActivityResult (6 topic, 8 spot, 18 fan
 * group), and preview edits (5) replace imagePaths. Publishing needs at least one image and a
 * topic. Cancel and back both ask for confirmation unless nothing has been entered.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.NamedValue;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.imageselect.ImageSelectActivity;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.SudokuImagePanelView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.android.view.image.interfaces.ImageSelectHook;
import lib.common.model.json.JSONObject;

/** 发布话题 */
public class PublishTopicActivity extends BaseActivity implements View.OnClickListener,
        SudokuImagePanelView.OnSudokuImagePanelClickListener, ImageSelectHook {
    /**
     * Makes the action-bar setup in onResume run only on the first resume.
     */
    private boolean initialized = false;

    private SudokuImagePanelView imagePanel;
    private EditText contentEdit;
    private View posView;
    private View fansView;
    private View topicView;
    private View fansMaskView;
    private TextView posText;
    private TextView fansText;
    private TextView topicText;
    /**
     * Zero (the int default or a missing extra) means not chosen. Checks use <= 0.
     */
    private int topicId;
    private int fishPosId;
    private int shopId;

    /**
     * The list last received from the selector. openImageSelect refills it from imagePaths so it
     * matches what the panel shows.
     */
    private List<File> selectedFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic);
        bindViews();

        // 外部发布话题
        if ("action_publish_extra".equals(getIntent().getAction())) {
            fromPublishAction = true;
            // Ids arrive as strings and are parsed only when non-empty; parseInt throws on a
            // non-numeric value. The name text is set only together with its id.
            String fishPosIdStr = getIntent().getStringExtra("fishpos_id");
            String fishPosNameStr = getIntent().getStringExtra("fishpos_name");
            String shopIdStr = getIntent().getStringExtra("shop_id");
            String shopNameStr = getIntent().getStringExtra("shop_name");
            if (!TextUtils.isEmpty(fishPosIdStr)) {
                fishPosId = Integer.parseInt(fishPosIdStr);
                posText.setText(fishPosNameStr);
            }
            if (!TextUtils.isEmpty(shopIdStr)) {
                shopId = Integer.parseInt(shopIdStr);
                fansText.setText(shopNameStr);
            }
        }
        // The selector opens as soon as the screen is created, since a post needs at least one
        // image.
        openImageSelect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initialized) {
            initialized = true;
            setActionBarMode(1);

            setTitleRes(R.string.title_publish_topic);
            // The left button is labelled cancel and routes to onClick, which goes through
            // confirmExit.
            setLeftButtonText(R.string.btn_cancel, this);
            setButtonClickListener(2, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_actionbar_left) {
            confirmExit();
        } else if (v.getId() == R.id.btn_actionbar_right) {
            // Only the image count is passed to publishTopicCatch, not the paths.
            if (imagePaths == null || imagePaths.size() <= 0) {
                ApiManager.getInstance().getClient().getInfoHandler()
                        .showMessage(getString(R.string.content_publih_require_img));
                return;
            }
            if (topicId <= 0) {
                ApiManager.getInstance().getClient().getInfoHandler()
                        .showMessage(getString(R.string.content_select_topic));
                return;
            }
            try {
                // The button is disabled before the request so a repeat tap can't send twice. The
                // catch re-enables it if the call throws.
                findViewById(R.id.btn_actionbar_right).setEnabled(false);
                ApiManager.getInstance().publishTopicCatch(
                        imagePaths.size(),
                        topicId,
                        fishPosId,
                        shopId,
                        contentEdit.getText().toString().trim(),
                        new PublishTopicSuccessHandler(this),
                        new PublishTopicRequestListener(this),
                        new LoadingDialog(this, getString(R.string.content_publishing)));
            } catch (Throwable t) {
                t.printStackTrace();
                ApiManager.getInstance().getClient().getInfoHandler()
                        .showMessage(getString(R.string.content_publih_fail));
                findViewById(R.id.btn_actionbar_right).setEnabled(true);
            }
        }
        else if (v.getId() == R.id.view_publish_pos) {
            startActivityForResult(new Intent(this, FishPosListActivity.class), 8);
        } else if (v.getId() == R.id.view_publish_topic) {
            startActivityForResult(new Intent(this, TopicListActivity.class), 6);
        } else if (v.getId() == R.id.view_publish_fans) {
            startActivityForResult(new Intent(this, SelFanGroupActivity.class), 18);
        }
    }

    private void bindViews() {
        imagePanel = (SudokuImagePanelView) findViewById(R.id.view_sipv);
        imagePanel.setOnSudokuImagePanelClickListener(this);
        // imagePaths is a field initialised at its declaration, which runs before onCreate, so it
        // is non-null here.
        imagePanel.updateImages(true, imagePaths);

        contentEdit = (EditText) findViewById(R.id.et_publish_content);

        posView = findViewById(R.id.view_publish_pos);
        fansView = findViewById(R.id.view_publish_fans);
        topicView = findViewById(R.id.view_publish_topic);
        fansMaskView = findViewById(R.id.view_publish_fansmask);

        posText = (TextView) findViewById(R.id.tv_publish_pos);
        fansText = (TextView) findViewById(R.id.tv_publish_fans);
        topicText = (TextView) findViewById(R.id.tv_publish_topic);

        posView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        topicView.setOnClickListener(this);

        JSONObject object = ApiManager.getInstance().getClient().getUserInfo();
        if (object != null) {
            // The fans mask is shown only when the user info has a shop_count that is non-empty
            // and not "0". A null user info leaves it as the layout sets it.
            String count = object.getString("shop_count");
            if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                fansMaskView.setVisibility(View.VISIBLE);
            }
        }

        // Each watcher switches its row icon between the plain and "on" form, depending on whether
        // the text still equals the placeholder string.
        posText.addTextChangedListener(new PosTextWatcher());
        fansText.addTextChangedListener(new FansTextWatcher());
        topicText.addTextChangedListener(new TopicTextWatcher());
    }

    ArrayList<String> imagePaths = new ArrayList<String>();

    boolean fromPublishAction = false;

    @Override
    public void onImageClick(int position, List<String> imgs, boolean newImgVisible) {

        // When newImgVisible is true the selector reopens. Otherwise the images open in an
        // editable preview at the tapped position, with request code 5.
        if (newImgVisible) {

            openImageSelect();
        } else {

            List<NamedValue> nvs = new ArrayList<NamedValue>();
            for (String img : imgs) {

                // Each path serves as both key and value. The returned keys become imagePaths
                // again.
                nvs.add(new NamedValue(img, img));
            }

            Intent intent = new Intent(this, ImagePreviewActivity.class);

            intent.putExtra("preview_pos", position);

            intent.putParcelableArrayListExtra("preview_images",
                    (ArrayList<NamedValue>) nvs);
            intent.putExtra("preview_edit", true);
            startActivityForResult(intent, 5);
        }
    }

    private void openImageSelect() {

        // Before reopening, the last received file list is rebuilt from imagePaths in the same
        // order, so removals made in preview carry over.
        if (selectedFiles != null) {
            selectedFiles.clear();

            for (String path : imagePaths) {
                selectedFiles.add(new File(path));
            }
        }

        // The hook must be set before the selector starts so results reach onSelectImages.
        ApiManager.getInstance().getClient().getImageSelectHandler().setImageSelectHook(this);

        startActivity(new Intent(this, ImageSelectActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK) {
            if (data != null) {

                List<NamedValue> pvs = data
                        .getParcelableArrayListExtra("preview_images");

                if (pvs != null) {
                    // Preview results replace the whole list, so images removed in preview leave
                    // the panel. A missing extra keeps the current list.
                    imagePaths.clear();

                    for (NamedValue pv : pvs) {

                        imagePaths.add(pv.getKey());
                    }
                    imagePanel.updateImages(true, imagePaths);

                }
            }
        } else if (requestCode == 6 && resultCode == RESULT_OK) {

            if (data != null) {
                // A missing topic_id gives 0, which the publish check treats as no topic.
                topicId = data.getIntExtra("topic_id", 0);
                String topicName = data.getStringExtra("topic_name");

                topicText.setText(topicName);
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {

            if (data != null) {
                fishPosId = data.getIntExtra("fishpos_id", 0);
                String fishPosName = data.getStringExtra("fishpos_name");

                posText.setText(fishPosName);
            }
        }

        else if (requestCode == 18 && resultCode == RESULT_OK) {

            if (data != null) {
                shopId = data.getIntExtra("shop_id", 0);
                String fansGroupName = data.getStringExtra("shop_name");
                fansText.setText(fansGroupName);
            }
        }

    }

    private void confirmExit() {
        // With no images, no trimmed text and no topic, spot or shop, the screen closes without
        // asking.
        if (imagePaths.size() <= 0
                && TextUtils.isEmpty(contentEdit.getText().toString().trim())
                && topicId <= 0
                && fishPosId <= 0
                && shopId <= 0) {
            finish();
            return;
        }

        // The negative button has a null listener, so it only dismisses the dialog. The positive
        // button hands off to PublishTopicExitListener.
        new AlertDialog.Builder(this).setMessage(R.string.dialog_cancel_tips)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_submit, new PublishTopicExitListener(this))
                .create().show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the cancel button instead of closing
        // directly.
        confirmExit();
    }

    private class TopicTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The comparison is with the placeholder resource, so any selected name, including an
            // empty one, shows the "on" icon.
            if (TextUtils.equals(topicText.getText().toString(),
                    getString(R.string.content_choose_topic))) {
                ViewUtils.setDrawable(topicText, R.drawable.icon_topic_select);
            } else {
                ViewUtils.setDrawable(topicText, R.drawable.icon_topic_select_on);
            }
        }
    }

    private class PosTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.equals(posText.getText().toString(),
                    getString(R.string.content_choose_fishpos))) {
                ViewUtils.setDrawable(posText, R.drawable.icon_location_select);
            } else {
                ViewUtils.setDrawable(posText, R.drawable.icon_location_select_on);
            }
        }
    }

    private class FansTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.equals(fansText.getText().toString(),
                    getString(R.string.content_choose_fans))) {
                ViewUtils.setDrawable(fansText, R.drawable.icon_fans_select);
            } else {
                ViewUtils.setDrawable(fansText, R.drawable.icon_fans_select_on);
            }
        }
    }

    @Override
    public boolean isMultiSelect() {
        // Multi-select means results arrive through onSelectImages, and onSelectImage is ignored.
        return true;
    }

    @Override
    public boolean ifNeedCrop() {
        return false;
    }

    @Override
    public void onSelectImage(File file) {
        // ignore
    }

    @Override
    public void onSelectImages(List<File> files) {

        // The returned files replace the previous selection rather than adding to it. The panel
        // then shows exactly this set, in the order returned.
        selectedFiles = files;
        imagePaths.clear();
        for (File file : files) {
            imagePaths.add(file.getAbsolutePath());
        }

        imagePanel.updateImages(true, imagePaths);
    }
}
