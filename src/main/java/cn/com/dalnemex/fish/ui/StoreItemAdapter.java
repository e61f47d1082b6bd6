/*
 * Binds one store per row of item_store. Each JSON item is wrapped in a Shop2, and its name, fan
 * count, address, verified badge and cover fill the row. Strings and the image context come from
 * the page's activity.
 */
package cn.com.dalnemex.fish.ui;

import android.widget.TextView;

import cn.com.dalnemex.fish.R;

import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.Shop2;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class StoreItemAdapter extends PagedPullList.DataAdapter {
	final MyStoreListPage page;

	StoreItemAdapter(MyStoreListPage pageIn, PagedPullList list) {
		list.super();
		page = pageIn;
	}

	@Override
	protected void display(ViewHolder vh, Object item, int position) {
		if ((vh != null) && (item != null)) {
			JSONObject data = (JSONObject) item;
			Shop2 shop = new Shop2(data);
			vh.getTextView(R.id.tv_store_name).setText(shop.getName());
			// The text is the fans-group label, a colon, the count, a space and the people label,
			// so a count of 12 gives "<label>:12 <people>".
			vh.getTextView(R.id.tv_store_fans).setText(page.activity.getResources().getString(R.string.content_fans_group)+":"+shop.getFansCount()+" "+page.activity.getResources().getString(R.string.content_people));
			vh.getTextView(R.id.tv_store_address).setText(shop.getAddress());
			TextView vertifyView = vh.getTextView(R.id.tv_store_vertify);
			final int vertifyVisibility;
			// The verified badge shows (0, View.VISIBLE) only when state is "1"; otherwise it is
			// GONE (8).
			if (shop.getState().equals("1")) {
				vertifyVisibility = 0;
			} else {
				vertifyVisibility = 8;
			}
			vertifyView.setVisibility(vertifyVisibility);
			ImageViewBitmapLoader loader=new ImageViewBitmapLoader(page.activity, shop.getCover(), vh
					.getImageView(R.id.iv_store_icon), false);
			// The cover is loaded at a fitted size of 60 by 42.
			loader.fitSize(
					60,42
					).load();
		}

	}

	@Override
	public int getItemViewId(int position) {
		return R.layout.item_store;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}
}
