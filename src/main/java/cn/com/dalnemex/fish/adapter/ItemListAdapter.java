/*
 * Lists regions by name from a fixed list. display casts each row to Region, and bindItem writes
 * the region's name into tv_item_content. Every row uses the single layout id passed to the
 * constructor, and its row id is the region id.
 */
package cn.com.dalnemex.fish.adapter;

import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.Region;

import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;

public class ItemListAdapter extends ListAdapter {
	private List<Region> items;
	private int layoutId;

	public ItemListAdapter(int layoutId, List<Region> items) {
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	protected List<Region> getData() {
		return items;
	}

	@Override
	protected void display(ViewHolder holder, Object t, int position) {
		bindItem(holder, (Region) t, position);
	}

	protected void bindItem(ViewHolder holder, Region region, int position) {
		// Null holders or regions are skipped, leaving the recycled view's previous text.
		if (holder != null && region != null) {
			holder.getTextView(R.id.tv_item_content).setText(
					region.getRegionName());
		}
	}

	/**
	 * 获取某位置布局id
	 * 
	 * @param position
	 *            位置
	 * @return 布局id
	 */
	@Override
	public int getItemViewId(int position) {
		return this.layoutId;
	}

	@Override
	public View getItemView(int position) {
		return null;
	}

	/**
	 * 获得某行的ID
	 */
	@Override
	public long getItemId(int position) {
		// Used as the stable id reported by hasStableIds.
		return this.items.get(position).getRegionId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
