/*
 * Builds a post about a caught fish from photos, text, weight, tackle, depth, fish kind, fishing
 * spot and fan group, and sends it through ApiManager.publishCatch. Photos come from
 * ImageSelectActivity, opened in onCreate and again from the panel's add button, with this
 * activity registered as the hook so selections arrive in onSelectImages. Preview edits, spot, fan
 * group and kind come back through onActivityResult under request codes 5, 8, 18 and 4. imagePaths
 * is the shared list that the panel shows, submit requires and the leave check counts.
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
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.SudokuImagePanelView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.android.view.image.interfaces.ImageSelectHook;
import lib.common.model.json.JSONObject;

public class PublishFishCatchActivity extends BaseActivity implements View.OnClickListener, SudokuImagePanelView.OnSudokuImagePanelClickListener, ImageSelectHook {

	private SudokuImagePanelView imagePanel;
	private EditText contentEdit;
	EditText weightEdit;
	private EditText toolEdit;
	EditText depthEdit;

	private View posView;
	private View fansView;
	private View kindView;
	private View fansMaskView;
	
	private TextView posText;
	private TextView fansText;
	private TextView kindText;

	/**
	 * Ids chosen on the picker screens; 0 means nothing chosen, and confirmLeave treats it as an
	 * empty field.
	 */
	private int fishKindId;
	private int fishPosId;
	private int shopId;
	/**
	 * The list last handed to onSelectImages; openImageSelector refills it from imagePaths before
	 * reopening the selector.
	 */
	private List<File> selectedFiles;
	private boolean initialized = false;
	/**
	 * Absolute file paths of the chosen photos, in panel order; replaced as a whole by
	 * onSelectImages and by the preview result.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	
	boolean publishExtra = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_fishcatch);
		initViews();
		bindWeightDepthWatchers();
		
		// With this action the intent may preset the spot and fan group; each is applied only when
		// its id extra is non-empty, and that id is parsed from a string to an int.
		if("action_publish_extra".equals(getIntent().getAction())) {
			publishExtra = true;
			String fishPosId = getIntent().getStringExtra("fishpos_id");
			String fishPosName = getIntent().getStringExtra("fishpos_name");
			String shopId = getIntent().getStringExtra("shop_id");
			String shopName = getIntent().getStringExtra("shop_name");
			if (!TextUtils.isEmpty(fishPosId)) {
				this.fishPosId = Integer.parseInt(fishPosId);
				posText.setText(fishPosName);
			}
			if (!TextUtils.isEmpty(shopId)) {
				this.shopId = Integer.parseInt(shopId);
				fansText.setText(shopName);
			}
		}
		
		// The selector is started with startActivity, so its result arrives through the hook
		// callbacks rather than onActivityResult.
		openImageSelector();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!initialized) {
			initialized = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_publish_fishcatch);
			setLeftButtonText(R.string.btn_cancel, this);
			setButtonClickListener(2, this);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_actionbar_left){
			confirmLeave();
		}else if (v.getId() == R.id.btn_actionbar_right){
			if (imagePaths != null && imagePaths.size() > 0) {
				// Submit is disabled before the request so repeated taps can't send twice; each
				// validation failure and any thrown error in submitPublish turn it back on.
				findViewById(R.id.btn_actionbar_right).setEnabled(false);
				submitPublish();
			}else
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_publih_require_img));
		}else if(v.getId() == R.id.view_publish_pos){
			Intent intent = new Intent(this,FishPosListActivity.class);
			startActivityForResult(intent, 8);
		}else if(v.getId() == R.id.view_publish_fans){
			Intent intent = new Intent(this,SelFanGroupActivity.class);
			this.startActivityForResult(intent, 18);
		}else if(v.getId() == R.id.view_publish_kind){
			Intent intent = new Intent(this,FishKindActivity.class);
			startActivityForResult(intent, 4);
		}
	}

	private void initViews() {
		imagePanel = (SudokuImagePanelView) findViewById(R.id.view_sipv);
		contentEdit = (EditText) findViewById(R.id.et_publish_content);
		weightEdit = (EditText) findViewById(R.id.et_publish_weight);
		toolEdit = (EditText) findViewById(R.id.et_publish_tool);
		depthEdit = (EditText) findViewById(R.id.et_publish_depth);
		
		posView = findViewById(R.id.view_publish_pos);
		fansView = findViewById(R.id.view_publish_fans);
		kindView = findViewById(R.id.view_publish_kind);
		fansMaskView = findViewById(R.id.view_publish_fansmask);

		posText = (TextView) findViewById(R.id.tv_publish_pos);
		fansText = (TextView) findViewById(R.id.tv_publish_fans);
		kindText = (TextView) findViewById(R.id.tv_publish_kind);
		
		posView.setOnClickListener(this);
		fansView.setOnClickListener(this);
		kindView.setOnClickListener(this);

		imagePanel.setOnSudokuImagePanelClickListener(this);
		imagePanel.updateImages(true, imagePaths);
		
		// 如果有店铺，显示店铺蒙层
		JSONObject info = ApiManager.getInstance().getClient().getUserInfo();
		if (info != null) {
			// shop_count is read as text; an empty value or "0" leaves the mask hidden.
			String shopCount = info.getString("shop_count");
			if (!TextUtils.isEmpty(shopCount) && !"0".equals(shopCount)) {
				fansMaskView.setVisibility(View.VISIBLE);
			}
		}
		
		// The watchers swap each label's icon when its text changes, including text set from
		// picker results in onActivityResult.
		posText.addTextChangedListener(new PosTextWatcher());
		fansText.addTextChangedListener(new FansTextWatcher());
	}

	@Override
	public void onImageClick(int idx, List<String> imagePaths,
			boolean addButtonClicked) {
		// Tapping an existing photo opens an editable preview at that index; each path becomes a
		// NamedValue with the path as both key and value, and the preview result rebuilds
		// imagePaths from the keys.
		if (!addButtonClicked) {
			List<NamedValue> previewImages =  new ArrayList<NamedValue>();
			for(String path : imagePaths) {
				previewImages.add(new NamedValue(path, path));
			}
			Intent intent = new Intent(this,ImagePreviewActivity.class);
			intent.putExtra("preview_pos", idx);
			intent.putParcelableArrayListExtra("preview_images", (ArrayList<NamedValue>)previewImages);
			intent.putExtra("preview_edit", true);
			startActivityForResult(intent, 5);
		} else {
			openImageSelector();
		}
	}
	
	private void openImageSelector() {
		// selectedFiles is null until the first selection; after that it is rebuilt from
		// imagePaths, so photos removed in preview are gone from it too.
		if (selectedFiles != null) {
			selectedFiles.clear();
			for(String path : imagePaths) {
				selectedFiles.add(new File(path));
			}
		}
		ApiManager.getInstance().getClient().getImageSelectHandler().setImageSelectHook(PublishFishCatchActivity.this);
		startActivity(new Intent(PublishFishCatchActivity.this,ImageSelectActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is applied only on RESULT_OK with data; a missing id extra becomes 0, the same
		// as nothing chosen.
		if(requestCode == 4 && resultCode == RESULT_OK) {
			if(data != null) {
				fishKindId = data.getIntExtra("fishkind_id", 0);
				String fishKindName = data.getStringExtra("fishkind_name");
				kindText.setText(fishKindName);
			}
		} else if(requestCode == 5 && resultCode == RESULT_OK) {
			if(data != null) {
				List<NamedValue> previewImages =  data.getParcelableArrayListExtra("preview_images");
				if(previewImages != null) {
					imagePaths.clear();
					for(NamedValue v : previewImages) {
						imagePaths.add(v.getKey());
					}
					imagePanel.updateImages(true, imagePaths);
				}
			}
		}  else if(requestCode == 8 && resultCode == RESULT_OK) {
			if(data != null) {
				fishPosId = data.getIntExtra("fishpos_id", 0);
				String fishPosName = data.getStringExtra("fishpos_name");
				posText.setText(fishPosName);
			}
		} else if(requestCode == 18 && resultCode == RESULT_OK) {
			if(data != null) {
				shopId = data.getIntExtra("shop_id", 0);
				String shopName = data.getStringExtra("shop_name");
				fansText.setText(shopName);
			}
		}
	}
	
	private void confirmLeave() {
		// Any photo, any non-blank text field or any chosen id counts as unsaved input and asks
		// for confirmation; only a fully empty form closes at once.
		if (imagePaths.size() > 0 || !TextUtils.isEmpty(contentEdit.getText().toString().trim()) 
				|| !TextUtils.isEmpty(weightEdit.getText().toString().trim()) 
				|| !TextUtils.isEmpty(depthEdit.getText().toString().trim()) 
				|| !TextUtils.isEmpty(toolEdit.getText().toString().trim())
				|| fishKindId > 0 || fishPosId > 0 || shopId > 0) {
			new AlertDialog.Builder(this).setMessage(R.string.dialog_cancel_tips)
			.setNegativeButton(R.string.dialog_cancel, null)
			.setPositiveButton(R.string.dialog_submit, new PublishCatchExitListener(this)).create().show();
		} else {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		confirmLeave();
	}
	
	
	
	private void bindWeightDepthWatchers() {
		weightEdit.addTextChangedListener(new PublishCatchFirstDecimalWatcher(this));
		depthEdit.addTextChangedListener(new PublishCatchSecondDecimalWatcher(this));
	}
	
	private void submitPublish() {
		int fishKindId = this.fishKindId;
		int fishPosId = this.fishPosId;
		String content = contentEdit.getText().toString().trim();
		String weight = weightEdit.getText().toString().trim();
		String tool = toolEdit.getText().toString().trim();
		String depth = depthEdit.getText().toString().trim();
		
		// Weight and depth are optional: each is checked only when non-blank, weight against the
		// up-to-999 check and depth against the up-to-99 check. The first failure shows its
		// message and re-enables submit.
		if (!TextUtils.isEmpty(weight) && !CommonUtils2.isNumberUpTo999(weight)) {
			ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_weight_error));
			findViewById(R.id.btn_actionbar_right).setEnabled(true);
		} else if (!TextUtils.isEmpty(depth) && !CommonUtils2.isNumberUpTo99(depth)) {
			ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_depth_error));
			findViewById(R.id.btn_actionbar_right).setEnabled(true);
		}  else {
			try {
				// Only the photo count is passed here, not the paths. A blank weight or depth is
				// sent as 0: weight "" becomes "0" and then 0.0, while "2.5" is sent as 2.5.
				ApiManager.getInstance().publishCatch(
						imagePaths.size(),
						fishKindId,
						fishPosId,
						shopId, 
						content, 
						Double.valueOf(TextUtils.isEmpty(weight) ? "0" : weight).doubleValue(), 
						tool, 
						Double.valueOf(TextUtils.isEmpty(depth) ? "0" : depth).doubleValue(), 
						new PublishCatchSuccessHandler(this), 
						new PublishCatchRequestListener(this), 
						new LoadingDialog(this, getString(R.string.content_publishing)));
			} catch (Throwable e) {
				// Catching Throwable also covers a NumberFormatException from Double.valueOf;
				// either way the failure message is shown and submit is re-enabled.
				e.printStackTrace();
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_publih_fail));
				findViewById(R.id.btn_actionbar_right).setEnabled(true);
			}
		}
	}
	
	// private class --------------------------
	
	private class FansTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The label counts as chosen whenever its text differs from the placeholder string,
			// which picks the highlighted icon.
			if(!TextUtils.equals(fansText.getText().toString(), getString(R.string.content_choose_fans))) {
				ViewUtils.setDrawable(fansText, R.drawable.icon_fans_select_on);
			} else {
				ViewUtils.setDrawable(fansText, R.drawable.icon_fans_select);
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
			if(!TextUtils.equals(posText.getText().toString(), getString(R.string.content_choose_fishpos))) {
				ViewUtils.setDrawable(posText, R.drawable.icon_location_select_on);
			} else {
				ViewUtils.setDrawable(posText, R.drawable.icon_location_select);
			}
		}
		
	}

	/**
	 * The selector is asked for multiple images without cropping; results are handled in
	 * onSelectImages, and onSelectImage does nothing.
	 */
	@Override
	public boolean isMultiSelect() {
		return true;
	}

	@Override
	public boolean ifNeedCrop() {
		return false;
	}

	@Override
	public void onSelectImage(File file) {
	}

	@Override
	public void onSelectImages(List<File> files) {
		// The list reference itself is kept, and imagePaths is replaced with each file's absolute
		// path in the same order before the panel is redrawn.
		selectedFiles = files;
		imagePaths.clear();
		for(File f : files) {
			imagePaths.add(f.getAbsolutePath());
		}
		imagePanel.updateImages(true, imagePaths);
	}

	

}
