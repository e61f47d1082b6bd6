/*
 * List adapter for search suggestions: rows come from the search handler's temporary list, and
 * each row shows one string in the single-text layout.
 */
package cn.com.dalnemex.fish.widget;

import android.view.View;

import cn.com.dalnemex.fish.R;

import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;

class SearchResultAdapter extends ListAdapter {
	final SearchView searchView;

	SearchResultAdapter(SearchView searchView) {
		super();
		this.searchView = searchView;
	}

	@Override
	protected void display(ViewHolder holder, Object item, int position) {
		// Items are cast to String, so the handler's list must hold only strings.
		bindItemText(holder, (String) item, position);
	}

	@Override
	protected List<String> getData() {
		// Read afresh on each call, so list changes show up once notifyDataSetChanged runs.
		return searchView.handler.getTempList();
	}

	protected void bindItemText(ViewHolder holder, String text, int position) {
		holder.getTextView(R.id.tv_item_content).setText(text);
	}

	@Override
	public int getItemViewId(int position) {
		return R.layout.item_single_text;
	}

	@Override
	public View getItemView(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
