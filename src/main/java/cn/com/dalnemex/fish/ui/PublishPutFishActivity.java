/*
 * Lets the user publish a put-fish record for the spot passed in the intent as "putfish_obj". On
 * creation it fills the ground name, the cover and the fish panel from that spot's put JSON, and
 * it seeds two calendars from the JSON's "date_time" in seconds. Tapping the time row opens a date
 * picker; its callback opens the time picker, which applies the held date and chosen time to
 * selectedCalendar. Tapping the cover makes this activity the image-select hook, and a picked file
 * sets hasCover. Publishing checks the panel result and the time text, then sends the time in
 * seconds, the panel's JSONArray and a cover flag.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.GroupInfo;
import cn.com.dalnemex.fish.model.SpotSummary;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.imageselect.ImageSelectActivity;
import cn.com.dalnemex.fish.widget.PutFishEditPanelView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import lib.android.view.image.interfaces.ImageSelectHook;
import lib.common.model.json.JSONArray;

public class PublishPutFishActivity extends BaseActivity implements View.OnClickListener,
		 PutFishEditPanelView.OnPutFishKindSelectListener, DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener, ImageSelectHook {
	/**
	 * Fragment tags under which the two picker dialogs are shown through the support fragment
	 * manager.
	 */
	private static final String PICKER_DATE_TAG = "picker_date";
	private static final String PICKER_TIME_TAG = "picker_time";

	/**
	 * Guards the action-bar setup in onResume so it runs on the first resume only.
	 */
	private boolean initialized = false;

	SpotSummary putFish;

	private TextView groundNameView;
	private ImageView coverView;
	private View timeLayout;
	private TextView timeText;
	private PutFishEditPanelView editPanel;

	/**
	 * fishCalendar keeps the record's starting time and supplies the pickers' defaults and year
	 * range. selectedCalendar holds what the user picks.
	 */
	private Calendar fishCalendar;
	private Calendar selectedCalendar;
	private DatePickerDialog datePicker;
	private TimePickerDialog timePicker;
	private long timeMillis;
	/**
	 * Date chosen in onDateSet, held until onTimeSet combines it with the hour and minute.
	 */
	private int pendingYear, pendingMonth, pendingDay;

	/**
	 * Panel entry whose fish kind is being chosen; onActivityResult writes the returned kind into
	 * this same object.
	 */
	private GroupInfo.FishCatch fishKind = null;

	File coverFile;

	/**
	 * Set only by onSelectImage; publishPutFish turns it into syncGroup 1 (cover picked) or 0.
	 */
	boolean hasCover = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_publish_putfish);

		putFish = (SpotSummary) getIntent().getSerializableExtra("putfish_obj");

		groundNameView = (TextView) findViewById(R.id.tv_putfish_groundname);
		coverView = (ImageView) findViewById(R.id.iv_putfish_cover);
		timeLayout = findViewById(R.id.view_putfish_time);
		timeText = (TextView) findViewById(R.id.tv_putfish_time);

		editPanel = (PutFishEditPanelView) findViewById(R.id.view_fishs);
		editPanel.setOnPutfishSelectFishKindListener(this);

		coverView.setOnClickListener(this);
		timeLayout.setOnClickListener(this);

		bindFishInfo();

		initDateTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setup runs once, since later resumes (for example after returning from the image
		// selector) would otherwise repeat it. rightButton comes from BaseActivity and becomes the
		// publish button handled in onClick.
		if (!initialized) {
			initialized = true;
			setActionBarMode(1);

			setTitleRes(R.string.title_putfish);
			setButtonClickListener(1, this);
			rightButton.setText(R.string.btn_publish);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);

		}

	}

	private void bindFishInfo() {
		if (putFish != null) {
			groundNameView.setText(putFish.getName());

			// For status "2" the cover comes from the client's getPublishes(4, spotId), which
			// returns the array directly. The cover is the first string of its first inner array.
			// parseInt throws if the spot id is not numeric.
			if ("2".equals(putFish.getStatus())) {
				JSONArray extraArray = ApiManager.getInstance().getClient()
						.getPublishes(4, Integer.parseInt(putFish.getSpotId()));
				if (extraArray != null && extraArray.length() > 0) {
					JSONArray imageArray = extraArray.optJSONArray(0);
					if (imageArray != null) {
						String cover = imageArray.optString(0);
						// An empty cover string shows the add-photo placeholder. Otherwise the URL
						// is loaded to fit 140 by 80.
						if (TextUtils.isEmpty(cover)) {
							coverView.setImageResource(R.drawable.bg_add_photo);
						} else {
							new ImageViewBitmapLoader(this, cover, coverView,
									false).fitSize(140.0F, 80.0F).load();
						}
					}
				}
			} else {
				if (putFish.parsePutJson() != null) {
					if (TextUtils.isEmpty(putFish.parsePutJson().optString(
							"cover"))) {
						coverView.setImageResource(R.drawable.bg_add_photo);
					} else {
						new ImageViewBitmapLoader(this, putFish.parsePutJson()
								.optString("cover"), coverView, false)
								.fitSize(140.0F, 80.0F).load();
					}
				}
			}

			// "put_info" is parsed into FishCatch entries that prefill the edit panel.
			if (putFish.parsePutJson() != null
					&& putFish.parsePutJson().has("put_info")) {
				editPanel.setPutFishInfo(GroupInfo.FishCatch
						.parseList(putFish.parsePutJson().getJSONArray(
								"put_info")));
			}
		}
	}

	private void initDateTime() {
		fishCalendar = Calendar.getInstance();
		selectedCalendar = Calendar.getInstance();
		
		// "date_time" is in seconds, so "1700000000" becomes 1700000000000 ms. Without it, both
		// calendars stay at the current time and timeText is left as the layout sets it.
		if (putFish.parsePutJson() != null
				&& putFish.parsePutJson().has("date_time")) {
			timeMillis = Long.valueOf(putFish.parsePutJson().getString("date_time"))*1000;
			fishCalendar
					.setTimeInMillis(timeMillis);
			selectedCalendar.setTimeInMillis(timeMillis);
			 
			// Calendar.MONTH is 0-based, hence the +1 for display.
			timeText.setText(new StringBuilder().append(
					fishCalendar.get(Calendar.MONTH) + 1).append("月")
					.append(fishCalendar.get(Calendar.DAY_OF_MONTH))
					.append("日 ")
					.append(fishCalendar.get(Calendar.HOUR_OF_DAY)).append("时")
					.append(fishCalendar.get(Calendar.MINUTE)).append("分").toString());
		}

		// Pickers start at the record's time (or now). The time picker is created in 24-hour mode.
		datePicker = DatePickerDialog.newInstance(this,
				fishCalendar.get(Calendar.YEAR),
				fishCalendar.get(Calendar.MONTH),
				fishCalendar.get(Calendar.DAY_OF_MONTH), false);
		timePicker = TimePickerDialog.newInstance(this,
				fishCalendar.get(Calendar.HOUR_OF_DAY),
				fishCalendar.get(Calendar.MINUTE), true, false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		} else if (v.getId() == R.id.btn_actionbar_right) {
			Object[] result = editPanel.getPanelResult();
			if (result != null) {
				// result[0] says whether the panel is complete, and result[1] carries the payload.
				// A null result, or a payload that is not a JSONArray, does nothing.
				if ((Boolean) result[0]) {
					if (!TextUtils.isEmpty(timeText.getText())) {
						if (result[1] instanceof JSONArray) {

							// Disabling the button stops a second tap from sending the record
							// again.
							findViewById(R.id.btn_actionbar_right).setEnabled(
									false);

							// Sends selectedCalendar, which starts at the last record's time (else
							// now) and changes only through the pickers.
							publishPutFish(selectedCalendar.getTimeInMillis(),
									(JSONArray) result[1]);
						}
					} else {
						ApiManager
								.getInstance()
								.getClient()
								.getInfoHandler()
								.showMessage(
										getString(R.string.err_not_select_fishtime));
					}
				} else {
					ApiManager
							.getInstance()
							.getClient()
							.getInfoHandler()
							.showMessage(
									getString(R.string.err_fishinfo_not_compelte));
				}
			}
		} else if (v.getId() == R.id.iv_putfish_cover) {
			// The hook must be set before the selector starts so the chosen file reaches
			// onSelectImage.
			ApiManager.getInstance().getClient().getImageSelectHandler()
					.setImageSelectHook(this);

			startActivity(new Intent(this, ImageSelectActivity.class));
		} else if (v.getId() == R.id.view_putfish_time) {
			datePicker.setVibrate(false);
			// Allowed years run from the starting year to the year after.
			datePicker.setYearRange(
					fishCalendar.get(Calendar.YEAR),
					fishCalendar.get(Calendar.YEAR) + 1);

			datePicker.setCloseOnSingleTapDay(false);

			datePicker.show(getSupportFragmentManager(), PICKER_DATE_TAG);
		}
	}

	@Override
	public void showFishKindPicker(GroupInfo.FishCatch fishKind) {
		this.fishKind = fishKind;

		// Request code 4 is matched in onActivityResult.
		Intent intent = new Intent(this, FishKindActivity.class);
		intent.putExtra("fishkind_type", false);
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4 && resultCode == RESULT_OK) {
			if (data != null) {
				// A missing id falls back to 0 and is stored as the string "0".
				int fishKindId = data.getIntExtra(
						"fishkind_id", 0);
				String fishKindName = data
						.getStringExtra("fishkind_name");
				fishKind.setFishTypeId(fishKindId + "");
				fishKind.setFishType(fishKindName);
				editPanel.setSelecedFishKind(fishKind);
			}
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// The held date is applied first; the hour and minute then overwrite only those fields, so
		// the seconds stay as before.
		selectedCalendar.set(pendingYear, pendingMonth, pendingDay);
		selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		selectedCalendar.set(Calendar.MINUTE, minute);

		timeText.setText(new StringBuilder().append(
				selectedCalendar.get(Calendar.MONTH) + 1)
				.append(getString(R.string.content_month))
				.append(selectedCalendar.get(Calendar.DAY_OF_MONTH))
				.append(getString(R.string.content_day))
				.append(selectedCalendar.get(Calendar.HOUR_OF_DAY))
				.append(getString(R.string.content_hour))
				.append(selectedCalendar.get(Calendar.MINUTE))
				.append(getString(R.string.content_minutes)).toString());

		timeMillis = selectedCalendar.getTimeInMillis();
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int yearEnd, int day) {
		// The second value is kept as the 0-based month and applied with the chosen time. The time
		// dialog opens only after a date, so a time is always chosen after its date.
		pendingYear = year;
		pendingMonth = yearEnd;
		pendingDay = day;

		timePicker.setVibrate(false);
		timePicker.setCloseOnSingleTapMinute(false);
		timePicker.show(getSupportFragmentManager(), PICKER_TIME_TAG);
	}



	public void publishPutFish(long time, JSONArray sendArray) {
		// time is in ms and is sent in seconds, for example 1700000060000 becomes 1700000060.
		int syncGroup = hasCover ? 1 : 0;
		ApiManager.getInstance().publishGround(putFish.getSpotId(),
				time / 1000, sendArray, syncGroup,
				new PublishPutFishSuccessHandler(this),
				new PublishPutFishRequestListener(this),
				new LoadingDialog(this, getString(R.string.content_publishing)));
	}

	@Override
	public boolean isMultiSelect() {
		// Single selection means the selector reports through onSelectImage. onSelectImages is
		// ignored.
		return false;
	}

	@Override
	public boolean ifNeedCrop() {
		return false;
	}

	@Override
	public void onSelectImage(File file) {
		coverFile = file;

		// The local path is stored on putFish as its cover, and the preview is fitted to 140 by
		// 80, the same size used for remote covers.
		putFish.setCover(file.getAbsolutePath());

		new ImageViewBitmapLoader(this, file, coverView, false).fitSize(140.0F, 80.0F)
				.load();
		
		hasCover = true;

	}

	@Override
	public void onSelectImages(List<File> files) {
		// ignore
	}

}
