/*
 * Profile screen that fills its rows from the client's cached user info and opens an editor for
 * each row under its own request code. Results in onActivityResult go into both infoJson and the
 * cached user info, and the row text changes at once. Nothing reaches the server until onDestroy,
 * which uploads a chosen avatar through publish and then sends infoJson as a User through
 * updateProfile. The avatar arrives through the ImageSelectHook methods once this activity is set
 * as the hook.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.Region;
import cn.com.dalnemex.fish.model.User;
import cn.com.dalnemex.fish.ui.imageselect.ImageSelectActivity;

import java.io.File;
import java.util.List;

import lib.android.view.image.interfaces.ImageSelectHook;
import lib.common.model.json.JSONObject;

/**
 * 我的信息
 * 
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, ImageSelectHook {
	private TextView nameView;
	private TextView areaView;
	TextView ageView;
	private TextView jobView;
	private TextView addressView;
	private TextView signView;
	private ImageView iconView;
	// 区域
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	/**
	 * Holds only the fields changed on this screen; it is created in loadInfo, so onDestroy
	 * submits it even while it is still empty.
	 */
	JSONObject infoJson; // 信息提交的json
	private User updateRequest;
	/**
	 * Set by onSelectImage; when non-null it is uploaded in onDestroy.
	 */
	private File selectedImage; // 头像文件
	private boolean resumeHandled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		bindViews();
		loadInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!resumeHandled) {
			resumeHandled = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_myInfo);
			setButtonClickListener(1, this);
		}
	}

	private void bindViews() {
		nameView = (TextView) findViewById(R.id.tv_info_name);
		areaView = (TextView) findViewById(R.id.tv_info_area);
		ageView = (TextView) findViewById(R.id.tv_info_age);
		jobView = (TextView) findViewById(R.id.tv_info_job);
		addressView = (TextView) findViewById(R.id.tv_info_address);
		signView = (TextView) findViewById(R.id.tv_info_sign);
		iconView = (ImageView) findViewById(R.id.iv_info_icon);

		findViewById(R.id.layout_info_icon).setOnClickListener(this);
		findViewById(R.id.layout_info_name).setOnClickListener(this);
		findViewById(R.id.layout_info_area).setOnClickListener(this);
		findViewById(R.id.layout_info_age).setOnClickListener(this);
		findViewById(R.id.layout_info_job).setOnClickListener(this);
		findViewById(R.id.layout_info_address).setOnClickListener(this);
		findViewById(R.id.layout_info_sign).setOnClickListener(this);
	}

	private void loadInfo() {
		infoJson = new JSONObject();
		// Without cached user info the rows are left unset.
		JSONObject json = ApiManager.getInstance().getClient().getUserInfo();
		if (null != json) {
			if (!TextUtils.isEmpty(json.optString("face_s"))) {
				ImageViewBitmapLoader loader2 = new ImageViewBitmapLoader(this,
						json.optString("face_s"), iconView, true);
				loader2.fitSize(40, 40).load();
			}

			nameView.setText(json.optString("nick"));
			String prov = json.optString("province_name");
			String city = json.optString("city_name");
			// A province and city with the same name are shown once; otherwise the two names are
			// joined with no space.
			if (TextUtils.equals(prov, city)) {
				areaView.setText(json.optString("city_name"));
			} else {
				areaView.setText(json.optString("province_name") + json.optString("city_name"));
			}

			jobView.setText(json.optString("job"));
			ageView.setText(json.optString("birthday"));
			addressView.setText(json.optString("shipping_address"));
			signView.setText(json.optString("description"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_info_icon:
			// Sets this activity as the image select hook before ImageSelectActivity starts, so
			// the pick goes through its ImageSelectHook methods.
			ApiManager.getInstance().getClient().getImageSelectHandler().setImageSelectHook(this);

			Intent intentImage = new Intent(this, ImageSelectActivity.class);
			startActivity(intentImage);
			break;

		case R.id.layout_info_name:
			// Each editor starts with its own request code (16 here, 3 region, 18 job, 19 address,
			// 20 signature), which onActivityResult uses to choose the row and key to update.
			Intent intent = new Intent(this, InfoEditActivity.class);
			intent.putExtra("info_key", "nick");
			intent.putExtra("info_name", nameView.getText().toString());
			intent.putExtra("infp_title", getResources().getString(R.string.title_info_name));
			startActivityForResult(intent, 16);
			break;

		case R.id.layout_info_area:
			Intent regionIntent = new Intent(this, SelectProvinceActivity.class);
			startActivityForResult(regionIntent, 3);
			break;

		case R.id.layout_info_age:
			showBirthdayPicker();
			break;

		case R.id.layout_info_job:
			Intent jobIntent = new Intent(this, SelectJobAcitivity.class);
			startActivityForResult(jobIntent, 18);
			break;

		case R.id.layout_info_address:
			Intent addressIntent = new Intent(this, InfoEditSignActivity.class);
			addressIntent.putExtra("info_name", addressView.getText().toString());
			addressIntent.putExtra("infp_title",
					getResources().getString(R.string.title_info_address));
			startActivityForResult(addressIntent, 19);
			break;

		case R.id.layout_info_sign:
			Intent signIntent = new Intent(this, InfoEditSignActivity.class);
			signIntent.putExtra("info_name", signView.getText().toString());
			signIntent.putExtra("infp_title", getResources().getString(R.string.title_info_sign));
			startActivityForResult(signIntent, 20);
			break;
		case R.id.ibtn_actionbar_left:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// 更新区域信息
			Region prov = (Region) data.getSerializableExtra("province_obj");
			Region city = (Region) data.getSerializableExtra("city_obj");
			// Without both regions nothing changes, and the return also skips the later request
			// checks, which cannot match code 3 anyway.
			if (prov == null || city == null) {
				return;
			}
			provinceId = prov.getRegionCode();
			cityId = city.getRegionCode();
			provinceName = prov.getRegionName();
			cityName = city.getRegionName();

			// Ids and names are stored under the same keys in infoJson, for the server update, and
			// in the cached user info.
			infoJson.put("province_id", provinceId);
			infoJson.put("province_name", provinceName);
			infoJson.put("city_id", cityId);
			infoJson.put("city_name", cityName);

			ApiManager.getInstance().getClient().putUserInfo("city_id", cityId);
			ApiManager.getInstance().getClient().putUserInfo("province_id", provinceId);

			ApiManager.getInstance().getClient().putUserInfo("city_name", cityName);
			ApiManager.getInstance().getClient()
					.putUserInfo("province_name", provinceName);

			// Unlike loadInfo, different names are joined here with a space.
			if (provinceName.equals(cityName)) {
				areaView.setText(cityName);
			} else {
				areaView.setText(provinceName + " " + cityName);
			}
		}

		if (requestCode == 16 && resultCode == RESULT_OK) {
			saveInfoField(data, nameView, "nick");
		}
		if (requestCode == 19 && resultCode == RESULT_OK) {
			saveInfoField(data, addressView, "shipping_address");
		}
		if (requestCode == 20 && resultCode == RESULT_OK) {
			saveInfoField(data, signView, "description");
		}
		if (requestCode == 18 && resultCode == RESULT_OK) {
			saveInfoField(data, jobView, "job");
		}
	}

	/**
	 * Reads the edited text from the info_name extra; infoJson always gets it, the cache only when
	 * user info exists, and the row shows it either way.
	 */
	private void saveInfoField(Intent fieldIntent, TextView fieldView, String fieldKey) {
		String value = fieldIntent.getStringExtra("info_name");
		infoJson.put(fieldKey, value);
		if (null != ApiManager.getInstance().getClient().getUserInfo()) {
			ApiManager.getInstance().getClient().putUserInfo(fieldKey, value);
		}
		fieldView.setText(value);

	}

	private void showBirthdayPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View dialogView = View.inflate(this, R.layout.dialog_select_time, null);
		final DatePicker pickerView = (DatePicker) dialogView.findViewById(R.id.date_picker);

		// Starts at 1 January 1990, as DatePicker months count from 0, and the max date of now
		// keeps future birthdays out.
		pickerView.init(1990, 0, 1, null);
		pickerView.setCalendarViewShown(false);
		pickerView.setMaxDate(System.currentTimeMillis());

		builder.setView(dialogView);
		builder.setTitle(R.string.content_date);
		builder.setPositiveButton(R.string.dialog_ok, new BirthdayPickListener(this, pickerView));
		builder.setNegativeButton(R.string.dialog_cancel, new DialogCancelListener(this));

		builder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The avatar is uploaded first, then the profile fields; both run after super.onDestroy.
		if (null != selectedImage) {
			ApiManager.getInstance().getClient()
					.publish(1, 0, selectedImage);
		}

		// infoJson is always non-null after onCreate, so updateProfile runs on every exit, with
		// MyInfoRefreshCallback taking the reply.
		if (null != infoJson) {
			updateRequest = new User(infoJson);
			submitInfo(updateRequest);
		}
	}

	private void submitInfo(User userUpdate) {
		ApiManager.getInstance().updateProfile(userUpdate, new MyInfoRefreshCallback(this), null,
				null);
	}

	@Override
	public boolean isMultiSelect() {
		// With single selection onSelectImage receives the pick, and ifNeedCrop returning true
		// asks for cropping.
		return false;
	}

	@Override
	public boolean ifNeedCrop() {
		return true;
	}

	@Override
	public void onSelectImage(File file) {
		selectedImage = file;
		// The local file path is shown in the icon at once and written to all three cached face
		// sizes; the image itself only goes out when onDestroy calls publish.
		String path = selectedImage.getAbsolutePath();

		ImageViewBitmapLoader loader2 = new ImageViewBitmapLoader(this, path, iconView, true);
		loader2.fitSize(40, 40).load();

		// 只刷新头像信息 不更新服务器
		if (null != ApiManager.getInstance().getClient().getUserInfo()) {
			ApiManager.getInstance().getClient().putUserInfo("face_b", path);
			ApiManager.getInstance().getClient().putUserInfo("face_m", path);
			ApiManager.getInstance().getClient().putUserInfo("face_s", path);
		}
	}

	@Override
	public void onSelectImages(List<File> file) {

	}

}
