/*
 * Fills each row of the paged topic list with the item's topic text, using the item_single_text
 * layout.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

import com.galleno.lib.paging.PagedPullList;

class TopicListAdapter extends PagedPullList.DataAdapter {

	final TopicListPage page;

	TopicListAdapter(TopicListPage page, PagedPullList parent) {
		// parent.super() makes this adapter an inner DataAdapter of the given raw-typed
		// PagedPullList.
		parent.super();
		this.page = page;
	}

	@Override
	public int getItemViewId(int position) {
		return R.layout.item_single_text;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	protected void display(ViewHolder holder, Object item, int position) {
		// A null holder or item leaves the row as it was.
		if (holder == null || item == null) {
			return;
		}

		JSONObject infoItem = (JSONObject) item;
		holder.getTextView(R.id.tv_item_content).setText(infoItem.getString("topic"));
	}
}
