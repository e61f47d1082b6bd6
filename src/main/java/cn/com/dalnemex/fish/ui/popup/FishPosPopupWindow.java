/*
 * Drop-down filter panel for fishing spots, with city, kind and count radio groups. Reset clears
 * all three groups and keeps the panel open. Submit converts the checked buttons into string codes
 * and passes them to the listener, then closes the panel. A mask tap closes it without a callback.
 * City buttons are built at run time from a region list, in rows of four, and carry their region
 * code as a tag.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.Region;
import cn.com.dalnemex.fish.widget.FlowRadioGroup;

import java.util.List;

public class FishPosPopupWindow extends BasePopupWindow implements View.OnClickListener {
	private View contentView;
	private View containerView;
	private Button resetButton;
	private Button submitButton;
	private FlowRadioGroup cityGroup;
	private FlowRadioGroup kindGroup;
	private FlowRadioGroup countGroup;
	private View maskView;
	
	private Activity activity;
	
	private FishPosListener listener;
	
	public FishPosPopupWindow(Activity activity) {
		super();
		
		this.activity = activity;
		
		contentView = LayoutInflater.from(activity).inflate(R.layout.view_fishpos_popupwindow, null);
		
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation);
		
		maskView = contentView.findViewById(R.id.view_mask);
		containerView = contentView.findViewById(R.id.view_container);
		resetButton = (Button) contentView.findViewById(R.id.bt_fishpos_reset);
		submitButton = (Button) contentView.findViewById(R.id.bt_fishpos_submit);
		cityGroup = (FlowRadioGroup) contentView.findViewById(R.id.rg_fishpos_city);
		kindGroup = (FlowRadioGroup) contentView.findViewById(R.id.rg_fishpos_kind);
		countGroup = (FlowRadioGroup) contentView.findViewById(R.id.rg_fishpos_count);
		
		resetButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		maskView.setOnClickListener(this);
		
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		// Reset does not dismiss, so the user can pick again at once.
		if (v.getId() == R.id.bt_fishpos_reset) {
			cityGroup.reset();
			kindGroup.reset();
			countGroup.reset();
		} else {
			if (v.getId() == R.id.bt_fishpos_submit) {
				if (listener != null) {
					listener.onSubmit(getCityCode(), getKindCode(), getCountCode(), getCountLimit());
				}
			}
			
			dismiss();
		}
	}

	public void showAt(View v) {
		showAsDropDown(v);
		containerView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fishground_popup));
	}
	
	public void populateCities(List<Region> cityList) {
		// A null list leaves the current buttons in place; an empty list clears them and adds no
		// rows.
		if (cityList != null) {
			cityGroup.removeAllViews();
			
			int cityCount = cityList.size();
			// Rounds up to whole rows of four: 10 cities give 3 rows, and the last row holds 2
			// buttons and 2 spacers.
			int rows = cityCount % 4 > 0 ? cityCount / 4 + 1 : cityCount / 4;
			
			
			for (int i = 0; i < rows; i++) {
				LinearLayout row = createRow();
				for (int j = 0; j < 4; j++) {
					if (i*4 + j < cityCount) {
						row.addView(createCityButton(cityList.get(i*4 + j)));
					} else {
						// Spacers share the row weight, so buttons in a short last row keep the
						// same width as those above.
						row.addView(createSpacer());
					}
				}
				
				cityGroup.addView(row);
			}
		}
	}
	
	public View createSpacer() {
		View view = new View(activity);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1, 1));
		
		return view;
	}
	
	public RadioButton createCityButton(Region city) {
		RadioButton button = new RadioButton(activity);
		// The region code travels on the tag and is read back by getCityCode.
		button.setTag(city.getRegionCode());
		// A transparent button drawable hides the radio circle, leaving only the background to
		// show checked state.
		button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		int left = 0;
		int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
		int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
		params.setMargins(left, top, right, bottom);
		
		button.setLayoutParams(params);
		button.setBackgroundResource(R.drawable.bg_radio_green);
		button.setGravity(Gravity.CENTER);
		left = 0;
		top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
		right = 0;
		bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
		button.setPadding(left, top, right, bottom);
		button.setSingleLine(true);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		button.setTextColor(activity.getResources().getColorStateList(R.drawable.txt_black));
		button.setText(city.getRegionName());
		
		return button;
	}
	
	public LinearLayout createRow() {
		LinearLayout row = new LinearLayout(activity);
		row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		return row;
	}
	
	/**
	 * Searches nested groups depth first, because city buttons sit inside row layouts. It returns
	 * the first checked button, or null if none is checked.
	 */
	public RadioButton findCheckedButton(ViewGroup des) {
		int count = des.getChildCount();
		
		for (int i = 0; i < count; i++) {
			if (des.getChildAt(i) instanceof RadioButton) {
				RadioButton child = (RadioButton) des.getChildAt(i);
				if (child != null && child.isChecked()) {
					return child;
				}
			} else if (des.getChildAt(i) instanceof ViewGroup) {
				RadioButton child = findCheckedButton((ViewGroup) des.getChildAt(i));
				if (child != null && child.isChecked()) {
					return child;
				}
			}
		}
		
		return null;
	}
	
	private String getCityCode() {
		RadioButton checked = findCheckedButton(cityGroup);
		if (checked != null) {
			// Concatenation turns the tag into a String.
			return checked.getTag() + "";
		} else {
			return null;
		}
	}
	
	private String getKindCode() {
		// Maps the three kind buttons to "1", "2" and "3". Null means none is checked.
		if (kindGroup.getCheckedRadioButtonId() == R.id.rb_kind_chitan) {
			return "1";
		} else if (kindGroup.getCheckedRadioButtonId() == R.id.rb_kind_jianghe) {
			return "2";
		} else if (kindGroup.getCheckedRadioButtonId() == R.id.rb_kind_shuiku) {
			return "3";
		}
		
		return null;
	}
	
	private String getCountCode() {
		// Together with getCountLimit, each count button gives a range: count40 yields "40" here
		// and "60" there. With nothing checked, both are null.
		if (countGroup.getCheckedRadioButtonId() == R.id.rb_kind_count0) {
			return "0";
		} else if (countGroup.getCheckedRadioButtonId() == R.id.rb_kind_count40) {
			return "40";
		} else if (countGroup.getCheckedRadioButtonId() == R.id.rb_kind_count60) {
			return "60";
		} else if (countGroup.getCheckedRadioButtonId() == R.id.rb_kind_count100) {
			return "100";
		}
		
		return null;
	}
	
	private String getCountLimit() {
		if (countGroup.getCheckedRadioButtonId() == R.id.rb_kind_count0) {
			return "40";
		} else if (countGroup.getCheckedRadioButtonId() == R.id.rb_kind_count40) {
			return "60";
		} else if (countGroup.getCheckedRadioButtonId() == R.id.rb_kind_count60) {
			return "100";
		} else if (countGroup.getCheckedRadioButtonId() == R.id.rb_kind_count100) {
			return "10000";
		}
		
		return null;

	}

	public void setListener(FishPosListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Any of the four values may be null when its group has no checked button.
	 */
	public static interface FishPosListener {
		public void onSubmit(String cityCode, String kindCode, String countCode, String countLimit);
	}
}
