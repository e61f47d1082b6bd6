/*
 * Drop-down filter panel for released-fish listings, with radio groups for city, kind, single
 * weight and total weight. The constructor wires reset, submit and mask clicks and starts a
 * DataLoadTask, which later calls fillKinds on the UI thread. fillCities builds the city options
 * the same way when a caller supplies regions. On submit, each group's checked radio is read:
 * dynamic options yield their tag strings and fixed weight options yield min/max string pairs. All
 * six values go to the OnSubmitListener.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.CachedItem;
import cn.com.dalnemex.fish.model.Region;
import cn.com.dalnemex.fish.widget.FlowRadioGroup;

import java.util.List;

/**
 * 放生信息筛选菜单
 */
public class PutFishPopup extends BasePopupWindow implements View.OnClickListener {
	
	private Activity activity;
	private View rootView;
	private View maskView;
	private View containerView;
	
	private Button submitButton;
	private Button resetButton;
	
	private FlowRadioGroup cityGroup;
	private FlowRadioGroup kindGroup;
	private FlowRadioGroup switchGroup;
	private FlowRadioGroup timeGroup;
	
	private OnSubmitListener listener;
	
	public PutFishPopup(Activity activity) {
		super();
		this.activity = activity;
		
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_putfish_popupwindow, null);
		
		setBackgroundDrawable(new BitmapDrawable());

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		
		setAnimationStyle(android.R.style.Animation);

		maskView = rootView.findViewById(R.id.view_mask);
		containerView = rootView.findViewById(R.id.view_container);
		resetButton = (Button) rootView.findViewById(R.id.bt_putfish_reset);
		submitButton = (Button) rootView.findViewById(R.id.bt_putfish_submit);
		
		cityGroup = (FlowRadioGroup) rootView.findViewById(R.id.rg_putfish_city);
		kindGroup = (FlowRadioGroup) rootView.findViewById(R.id.rg_putfish_kind);
		switchGroup = (FlowRadioGroup) rootView.findViewById(R.id.rg_putfish_sw);
		timeGroup = (FlowRadioGroup) rootView.findViewById(R.id.rg_putfish_tw);
		
		resetButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		maskView.setOnClickListener(this);

		setContentView(rootView);
		
		// Loading starts during construction, so the kind options can arrive after the panel is
		// first shown.
		loadData();
	}

	@Override
	public void onClick(View v) {
		// Reset clears all four groups but keeps the panel open; any other click dismisses it, and
		// values are reported only for submit with a listener set.
		if (v.getId() == R.id.bt_putfish_reset) {
			cityGroup.reset();
			kindGroup.reset();
			switchGroup.reset();
			timeGroup.reset();
		} else {
			if (v.getId() == R.id.bt_putfish_submit && listener != null) {
				listener.onSubmit(
						getCityValue(), 
						getKindValue(), 
						getSwitchValue(), 
						getSwitchMaxValue(), 
						getTimeValue(), 
						getTimeMaxValue()
				);
			}
			dismiss();
		}
	}
	
	public void show(View anchor) {
		// Only containerView is animated, so the mask appears at once while the panel runs the
		// fishground_popup animation.
		showAsDropDown(anchor);
		
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.fishground_popup);
		containerView.startAnimation(anim);
	}
	
	private void loadData() {
		DataLoadTask task = new DataLoadTask(this);
		task.execute();
	}
	
	public void fillCities(List<Region> items) {
		if (items != null) {
			cityGroup.removeAllViews();
			
			int dataCount = items.size();
			// The row count is count/4 rounded up. For example, 10 items give 3 rows, and the last
			// row holds items 8 and 9 plus 2 placeholders, so every row has 4 equal-weight cells.
			// An empty list yields an emptied group.
			int rowsCount = dataCount % 4 > 0 ? dataCount / 4 + 1 : dataCount / 4;
			
			for (int i = 0; i < rowsCount; i++) {
				LinearLayout row = createRow();
				for (int j = 0; j < 4; j++) {
					if (i*4 + j < dataCount) {
						row.addView(createRadioButton(items.get(i*4 + j)));
					} else {
						row.addView(createPlaceholder());
					}
				}
				cityGroup.addView(row);
			}
		}
	}
	
	public void fillKinds(List<CachedItem> items) {
		if (items != null) {
			kindGroup.removeAllViews();
			
			int dataCount = items.size();
			// Same grid as fillCities; for example, 8 items fill exactly 2 rows with no
			// placeholders.
			int rowsCount = dataCount % 4 > 0 ? dataCount / 4 + 1 : dataCount / 4;
			
			for (int i = 0; i < rowsCount; i++) {
				LinearLayout row = createRow();
				for (int j = 0; j < 4; j++) {
					if (i*4 + j < dataCount) {
						row.addView(createRadioButton(items.get(i*4 + j)));
					} else {
						row.addView(createPlaceholder());
					}
				}
				kindGroup.addView(row);
			}
		}
	}
	
	public View createPlaceholder() {
		View v = new View(activity);
		// The weight of 1 matches the radio buttons, so the placeholder takes one of the four
		// equal cells; its height is 1 pixel.
		v.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 1, 1));
		return v;
	}
	
	public RadioButton createRadioButton(Object o) {
		RadioButton rb = new RadioButton(activity);
		// A transparent button drawable hides the radio circle, leaving only the text and
		// background.
		rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutParams p = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1); 
		// Margins are converted from dp to pixels: 4dp top and bottom, 10dp right, none on the
		// left; at density 2 that is 8, 20 and 8 px.
		p.setMargins(
				0, 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, 
						activity.getResources().getDisplayMetrics()), 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, 
						activity.getResources().getDisplayMetrics()), 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, 
						activity.getResources().getDisplayMetrics())
		);
		rb.setLayoutParams(p);
		rb.setBackgroundResource(R.drawable.bg_radio_green);
		rb.setGravity(Gravity.CENTER);
		rb.setPadding(
				0, 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, 
						activity.getResources().getDisplayMetrics()), 
				0, 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, 
						activity.getResources().getDisplayMetrics())
		);
		rb.setSingleLine(true);
		rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		rb.setTextColor(activity.getResources().getColorStateList(R.drawable.txt_black));
		// The tag holds the submitted value: the region code for a Region, the id for a
		// CachedItem; any other type yields an untagged, unlabeled button.
		if (o instanceof Region) {
			Region r = (Region) o;
			rb.setTag(r.getRegionCode());
			rb.setText(r.getRegionName());

		} else if (o instanceof CachedItem) {
			CachedItem ci = (CachedItem) o;
			rb.setTag(ci.getId());
			rb.setText(ci.getName());
		}
		return rb;
	}
	
	public LinearLayout createRow() {
		LinearLayout ll = new LinearLayout(activity);
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.HORIZONTAL);
		return ll;
	}
	
	/**
	 * Searches depth-first, because the dynamic buttons sit inside LinearLayout rows rather than
	 * directly in the group; returns the first checked button found, or null.
	 */
	public RadioButton findCheckedRadio(ViewGroup vg) {
		int count = vg.getChildCount();
		for (int i = 0; i < count; i++) {
			if (vg.getChildAt(i) instanceof RadioButton) {
				RadioButton rb = (RadioButton) vg.getChildAt(i);
				if (rb != null && rb.isChecked()) {
					return rb;
				}
			} else if (vg.getChildAt(i) instanceof ViewGroup) {
				RadioButton rb = findCheckedRadio((ViewGroup) vg.getChildAt(i));
				if (rb != null && rb.isChecked()) {
					return rb;
				}
			}
		}
		return null;
	}
	
	public void setListener(OnSubmitListener listener) {
		this.listener = listener;
	}
	
	private String getCityValue() {
		RadioButton rb = findCheckedRadio(cityGroup);
		// Concatenating with "" turns the tag into a String; the result is null when no button is
		// checked.
		return rb != null ? rb.getTag() + "" : null;
	}
	
	private String getKindValue() {
		RadioButton rb = findCheckedRadio(kindGroup);
		return rb != null ? rb.getTag() + "" : null;
	}
	
	private String getSwitchValue() {
		// Each single-weight option gives a lower bound here and an upper bound in
		// getSwitchMaxValue; for example, rb_sm_10 gives "10" and "15", and an unchecked group
		// gives null for both.
		return switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_03 ? "3" : 
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_05 ? "5" : 
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_10 ? "10" :
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_15 ? "15" :
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_20 ? "20" : 
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_30 ? "30" : null;
	}
	
	private String getSwitchMaxValue() {
		return switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_03 ? "5" : 
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_05 ? "10" : 
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_10 ? "15" :
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_15 ? "20" :
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_20 ? "30" : 
			switchGroup.getCheckedRadioButtonId() == R.id.rb_sm_30 ? "50" : null;
	}
	
	private String getTimeValue() {
		// Each time option gives a pair with getTimeMaxValue; for example, rb_tm_800 yields "5000"
		// here and "8000" as its max, and unmatched ids yield null.
		return timeGroup.getCheckedRadioButtonId() == R.id.rb_tm_500 ? "0" : 
			timeGroup.getCheckedRadioButtonId() == R.id.rb_tm_800 ? "5000" : 
			timeGroup.getCheckedRadioButtonId() == R.id.rb_tm_1000 ? "8000" :
			timeGroup.getCheckedRadioButtonId() == R.id.rb_tm_1500 ? "15000" : null;
	}
	
	private String getTimeMaxValue() {
		return timeGroup.getCheckedRadioButtonId() == R.id.rb_tm_500 ? "5000" : 
			timeGroup.getCheckedRadioButtonId() == R.id.rb_tm_800 ? "8000" : 
			timeGroup.getCheckedRadioButtonId() == R.id.rb_tm_1000 ? "10000" :
			timeGroup.getCheckedRadioButtonId() == R.id.rb_tm_1500 ? "100000" : null;
	}

	/**
	 * 查询参数提交监听器
	 */
	public interface OnSubmitListener {
		
		/**
		 * Arguments arrive in the order onClick builds them, so the time-group pair fills
		 * totalWeightMin and totalWeightMax; any of them may be null.
		 */
		public void onSubmit(String city, String kind, String singleWeightMin, String singleWeightMax, String totalWeightMin, String totalWeightMax);

	}

}
