/*
 * Single-choice list of report reasons: setSelectedPosition stores one index and redraws, and
 * display shows the check image only on the row whose position equals it.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Context;
import android.view.View;

import cn.com.dalnemex.fish.R;

import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;

/**
 * The report reasons; the selected one shows a check mark.
 */
public class ReasonAdapter extends ListAdapter<String> {

	private final List<String> reasons;
	/**
	 * -1 matches no row, so nothing is checked until a reason is chosen.
	 */
	private int selectedPosition = -1;

	public ReasonAdapter(Context context, List<String> reasons) {
		this.reasons = reasons;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	protected List<String> getData() {
		return reasons;
	}

	@Override
	protected void display(ViewHolder holder, String reason, int position) {
		holder.getTextView(R.id.tv_report_name).setText(reason);
		// INVISIBLE keeps the image's space, so the row layout stays the same as the check moves.
		holder.getView(R.id.iv_report_choose).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public int getItemViewId(int position) {
		return R.layout.item_reports;
	}

	@Override
	public View getItemView(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
