/*
 * Shows a profile setup screen after registration. It is pre-filled from the client's cached user
 * info and lets the user pick an avatar, a province and city, and a gender before saving. The
 * avatar choice goes through the shared image-select handler, which calls back into this activity
 * through the ImageSelectHook methods. The city choice comes back through onActivityResult under
 * request code 3. Both results are held in fields until the finish button calls saveProfile, which
 * updates the cached user info, uploads a chosen avatar and then sends the profile request behind
 * a loading dialog.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.Region;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.imageselect.ImageSelectActivity;

import java.io.File;
import java.util.List;

import lib.android.view.image.interfaces.ImageSelectHook;
import lib.android.widget.CircleImageView;
import lib.common.model.json.JSONObject;

public class RegisterGuideActivity extends BaseActivity implements
		View.OnClickListener, ImageSelectHook {

	private CircleImageView avatarView;
	private EditText nickEdit;
	private EditText cityEdit;
	private RadioGroup genderGroup;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	private Button finishButton;

	/**
	 * Guards the action bar setup in onResume so it runs on the first resume only, not again each
	 * time the user comes back from the avatar or city screens.
	 */
	private boolean resumedOnce = false;
	/**
	 * Null until onSelectImage delivers a file; saveProfile only touches the face fields and
	 * uploads when it is set.
	 */
	private File selectedAvatarFile;

	private String nick;
	private String avatarUrl;
	/**
	 * Region codes filled in by onActivityResult; cityId stays null when no city was picked, and
	 * saveProfile then skips the city_id entry.
	 */
	private String provinceId;
	private String cityId;

	@Override
	protected void onCreate(Bundle savedInstantceState) {
		super.onCreate(savedInstantceState);
		setContentView(R.layout.activity_registerguide);
		JSONObject userInfo = ApiManager.getInstance().getClient().getUserInfo();
		if (null != userInfo) {
			nick = userInfo.optString("nick");
			avatarUrl = userInfo.optString("face_m");
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.resumedOnce) {
			this.resumedOnce = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_info_guide);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the one used when the city field starts SelectProvinceActivity; both
		// Region extras must be present, otherwise the previous selection is kept.
		if (3 == requestCode && RESULT_OK == resultCode && null != data) {
			Region province = (Region) data.getSerializableExtra("province_obj");
			Region city = (Region) data.getSerializableExtra("city_obj");
			if (null != province && null != city) {
				this.provinceId = province.getRegionCode();
				this.cityId = city.getRegionCode();
				String provinceName = province.getRegionName();
				String cityName = city.getRegionName();
				// The field shows the two region names joined by one space, while only the region
				// codes are kept for saving.
				this.cityEdit.setText(provinceName + " " + cityName);
			}
		}
	}

	private void initViews() {
		this.avatarView = (CircleImageView) findViewById(R.id.civ_guide_avatar);
		this.nickEdit = (EditText) findViewById(R.id.et_guide_nick);
		this.cityEdit = (EditText) findViewById(R.id.btn_guide_city);
		this.genderGroup = (RadioGroup) findViewById(R.id.rg_guide_gender);
		this.maleButton = (RadioButton) findViewById(R.id.rb_guide_male);
		this.femaleButton = (RadioButton) findViewById(R.id.rb_guide_female);
		this.finishButton = (Button) findViewById(R.id.btn_guide_finish);
		this.avatarView.setOnClickListener(this);
		this.cityEdit.setOnClickListener(this);
		this.finishButton.setOnClickListener(this);
		// nick and avatarUrl were read in onCreate before initViews ran, so the fields are
		// pre-filled; with no cached user info nick is still null here.
		this.nickEdit.setText(this.nick);
		if (!TextUtils.isEmpty(this.avatarUrl)) {
			ImageViewBitmapLoader loader = new ImageViewBitmapLoader(this,
					avatarUrl, avatarView, true);
			loader.fitSize(140f, 140f).load();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.civ_guide_avatar) {
			pickAvatar();
		} else if (v.getId() == R.id.btn_guide_city) {
			startActivityForResult(new Intent(this,
					SelectProvinceActivity.class), 3);
		} else if (v.getId() == R.id.btn_guide_finish) {
			// Trimmed, so a nickname of only spaces counts as empty and is rejected below; gender
			// stays null when neither radio button is checked and is passed on as null.
			String nick = nickEdit.getText().toString().trim();
			String gender = null;
			if (genderGroup.getCheckedRadioButtonId() == R.id.rb_guide_male) {
				gender = "m";
			} else if (genderGroup.getCheckedRadioButtonId() == R.id.rb_guide_female) {
				gender = "f";
			}
			if (TextUtils.isEmpty(nick)) {
				ApiManager.getInstance()
						.getClient()
						.getInfoHandler()
						.showMessage(getString(R.string.content_empty_nick));
			} else {
				saveProfile(nick, gender, cityId);
			}
		}
	}

	/**
	 * The empty body keeps the back key from finishing the activity as the default would, so the
	 * screen is left only through the flows the finish button starts.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	private void pickAvatar() {
		// The hook must be registered on the shared handler before ImageSelectActivity starts,
		// because the selection is delivered to the hook the handler holds.
		ApiManager.getInstance().getClient().getImageSelectHandler()
				.setImageSelectHook(this);
		startActivity(new Intent(this, ImageSelectActivity.class));
	}

	private void saveProfile(String nick, String gender, String city) {

		// Updates the client's cached user info before the server request is sent.
		ApiManager.getInstance().getClient().putUserInfo("nick", nick);
		ApiManager.getInstance().getClient().putUserInfo("gender", gender);
		if (!TextUtils.isEmpty(city)) {
			ApiManager.getInstance().getClient().putUserInfo("city_id", city);
		}

		// point the cached face fields at the locally selected avatar file
		if (null != selectedAvatarFile) {
			ApiManager
					.getInstance()
					.getClient()
					.putUserInfo("face_b", selectedAvatarFile.getAbsolutePath());
			ApiManager
					.getInstance()
					.getClient()
					.putUserInfo("face_s", selectedAvatarFile.getAbsolutePath());
			ApiManager
					.getInstance()
					.getClient()
					.putUserInfo("face_m", selectedAvatarFile.getAbsolutePath());
			// After the three cached face entries point at the local file, the same file is passed
			// to publish.
			ApiManager
					.getInstance()
					.getClient()
					.publish(1, 0,
							selectedAvatarFile);
		}

		// The request carries the same nick, gender and city as the cache; city may be null here.
		// Success and failure go to RegisterGuideSuccessHandler and RegisterGuideErrorCallback,
		// both given this activity.
		ApiManager.getInstance().setUserInfo(
				nick,
				gender,
				city,
				new RegisterGuideSuccessHandler(this),
				new RegisterGuideErrorCallback(this),
				new LoadingDialog(this, getString(R.string.content_setting)));
	}

	/**
	 * Together with ifNeedCrop returning true, this asks the picker for one cropped image, so
	 * onSelectImage is the callback that carries the result.
	 */
	@Override
	public boolean isMultiSelect() {
		return false;
	}

	@Override
	public boolean ifNeedCrop() {
		return true;
	}

	@Override
	public void onSelectImage(File file) {
		// Kept for saveProfile; the preview is loaded at once at the same 140 by 140 fit used for
		// the cached avatar in initViews.
		this.selectedAvatarFile = file;
		ImageViewBitmapLoader loader = new ImageViewBitmapLoader(this, file,
				avatarView, true);
		loader.fitSize(140f, 140f).load();
	}

	/**
	 * Left empty because isMultiSelect returns false.
	 */
	@Override
	public void onSelectImages(List<File> files) {
	}

}
