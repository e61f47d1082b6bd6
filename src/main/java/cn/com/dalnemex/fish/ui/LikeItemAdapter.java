/*
 * Binds one liked fishing ground per row of item_fishground. Each JSON item is wrapped in a Shop,
 * and its name, price, address, badges and cover image fill the row's views. The adapter is an
 * inner-class instance of the PagedPullList it serves, and it reads strings and the image context
 * from the page's activity.
 */
package cn.com.dalnemex.fish.ui;

import android.widget.TextView;

import cn.com.dalnemex.fish.R;

import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.Shop;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class LikeItemAdapter extends PagedPullList.DataAdapter {
	final MyLikeListPage page;

	LikeItemAdapter(MyLikeListPage pageIn, PagedPullList list) {
		// DataAdapter is an inner class, so this qualified super call makes list the enclosing
		// instance.
		list.super();
		page = pageIn;
	}

	@Override
	protected void display(ViewHolder vh, Object item, int position) {
		if ((vh != null) && (item != null)) {
			JSONObject data = (JSONObject) item;
			Shop shop = new Shop(data);
			vh.getTextView(R.id.tv_fishground_name).setText(shop.getName());
			// The price is followed directly by the content_price string, with no space between
			// them.
			vh.getTextView(R.id.tv_fishground_price)
					.setText(shop.getPrice()
							+ page.activity.getResources().getString(
									R.string.content_price));
			vh.getTextView(R.id.tv_fishground_address).setText(
					shop.getAddress());
			TextView vertifyView = vh.getTextView(R.id.tv_fishground_vertify);
			final int vertifyVisibility;
			// 0 and 8 are View.VISIBLE and View.GONE: the verified badge shows only when the auth
			// type is exactly "2".
			if (shop.getAuthType().equals("2")) {
				vertifyVisibility = 0;
			} else {
				vertifyVisibility = 8;
			}
			vertifyView.setVisibility(vertifyVisibility);
			TextView coopView = vh.getTextView(R.id.tv_fishground_cooperation);
			final int coopVisibility;
			// The cooperation badge follows the same rule, using the coop type.
			if (shop.getCoopType().equals("2")) {
				coopVisibility = 0;
			} else {
				coopVisibility = 8;
			}
			coopView.setVisibility(coopVisibility);

			ImageViewBitmapLoader loader = new ImageViewBitmapLoader(
					page.activity, shop.getCover(), vh
							.getImageView(R.id.iv_fishground_icon), false);
			// The cover is loaded at a fitted size of 60 by 42.
			loader.fitSize(
					60,42
					).load();
		}

	}

	@Override
	public int getItemViewId(int position) {
		return R.layout.item_fishground;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}
}
