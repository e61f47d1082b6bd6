package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.GroupInfo.FishCatch;

import java.util.List;

import lib.common.model.json.JSONArray;

/**
 * The editable list of stocked fish: one row per fish with its kind, single weight and total
 * weight. The last row can add a row; any row can be removed while more than one is left.
 */
public class PutFishEditPanelView extends LinearLayout {

	public interface OnPutFishKindSelectListener {
		void showFishKindPicker(FishCatch fishCatch);
	}

	OnPutFishKindSelectListener fishClickListener;

	public PutFishEditPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		addFishView(new FishCatch());
	}

	public void setOnPutfishSelectFishKindListener(OnPutFishKindSelectListener listener) {
		this.fishClickListener = listener;
	}

	/** Replaces the rows with one per entry, or one empty row if there is none. */
	public void setPutFishInfo(List<FishCatch> fishes) {
		removeAllViews();
		for (FishCatch fish : fishes) {
			addFishView(fish);
		}
		if (fishes.isEmpty()) {
			addFishView(new FishCatch());
		}
	}

	/** Shows the kind just picked for this entry. */
	public void setSelecedFishKind(FishCatch fishCatch) {
		View row = findViewWithTag(fishCatch);
		if (row != null) {
			((TextView) row.findViewById(R.id.tv_putfish_kind)).setText(fishCatch.getFishType());
		}
	}

	public void addFishView(FishCatch fishCatch) {
		View row = LayoutInflater.from(getContext()).inflate(R.layout.view_putfish_edit, this, false);
		row.setTag(fishCatch);
		((TextView) row.findViewById(R.id.tv_putfish_kind)).setText(fishCatch.getFishType());
		row.findViewById(R.id.view_putfish_kind).setOnClickListener(new PutFishItemClickListener(this, fishCatch));
		EditText single = (EditText) row.findViewById(R.id.et_putfish_single);
		single.setText(fishCatch.getSingleWeight());
		single.addTextChangedListener(new PriceTextWatcher(this, single, false, fishCatch));
		EditText total = (EditText) row.findViewById(R.id.et_putfish_total);
		total.setText(fishCatch.getTotalWeight());
		total.addTextChangedListener(new PriceTextWatcher(this, total, true, fishCatch));
		row.findViewById(R.id.tv_putfish_delete).setOnClickListener(new PutFishRemoveListener(this, row));
		row.findViewById(R.id.tv_putfish_add).setOnClickListener(new PutFishAddListener(this));
		addView(row);
		updateButtons();
	}

	public void removeFishView(View row) {
		removeView(row);
		updateButtons();
	}

	private void updateButtons() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View row = getChildAt(i);
			row.findViewById(R.id.tv_putfish_add).setVisibility(i == count - 1 ? VISIBLE : GONE);
			row.findViewById(R.id.tv_putfish_delete).setVisibility(count > 1 ? VISIBLE : GONE);
		}
	}

	/**
	 * @return {complete, payload}: complete is false while a row lacks its kind or a weight; the
	 *         payload is the rows as a JSONArray once complete, otherwise null
	 */
	public Object[] getPanelResult() {
		JSONArray payload = new JSONArray();
		for (int i = 0; i < getChildCount(); i++) {
			FishCatch fish = (FishCatch) getChildAt(i).getTag();
			if (!fish.isValid()) {
				return new Object[] { Boolean.FALSE, null };
			}
			payload.put(fish.toJson());
		}
		return new Object[] { Boolean.TRUE, payload };
	}
}
