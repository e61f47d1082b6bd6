/*
 * Renders each shop row of the paged store list. It wraps the raw JSON item in Shop2, fills the
 * item_store layout with its name, verified badge, fan count, address and distance, and loads the
 * cover image into the row icon.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.Shop2;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

import com.galleno.lib.paging.PagedPullList;

class StoreListAdapter extends PagedPullList<ListView>.DataAdapter {

	final StoreListPage page;

	StoreListAdapter(StoreListPage page, PagedPullList<ListView> parent) {
		// parent.super() ties this inner DataAdapter to the given PagedPullList instance.
		parent.super();
		this.page = page;
	}

	@Override
	public int getItemViewId(int position) {
		return R.layout.item_store;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	protected void display(ViewHolder holder, Object itemKey, int listPosition) {
		// A missing holder or item leaves the row untouched.
		if (holder == null || itemKey == null) {
			return;
		}

		JSONObject item = (JSONObject) itemKey;
		Shop2 shop = new Shop2(item);
		holder.getTextView(R.id.tv_store_name).setText(shop.getName());
		// The verified badge is visible only when the state equals "1"; a null state would throw
		// here.
		holder.getTextView(R.id.tv_store_vertify).setVisibility(shop.getState().equals("1") ? View.VISIBLE : View.GONE);
		// The text is built as label, colon, count, space, unit; for example, a count of 12 gives
		// "<fans label>:12 <people label>".
		holder.getTextView(R.id.tv_store_fans).setText(
				page.activity.getResources().getString(R.string.content_fans_group) + ":" + shop.getFansCount() + " "
						+ page.activity.getResources().getString(R.string.content_people));
		holder.getTextView(R.id.tv_store_address).setText(shop.getAddress());
		holder.getTextView(R.id.tv_store_distance).setText(shop.getDistance());
		// Passes the row holder through inList and asks for a 60 by 42 image before loading.
		new ImageViewBitmapLoader(page.activity, shop.getCover(), holder.getImageView(R.id.iv_store_icon), false)
				.inList(holder).fitSize(60, 42).load();
	}
}
