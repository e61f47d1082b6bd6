/*
 * Click listener for a product in the store's recommendation adapter that launches
 * ProductDetailActivity from the adapter's activity.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

import lib.common.model.json.JSONObject;

/**
 * 直接打开上架详情
 */
class StoreProductOpenListener implements View.OnClickListener {

	final StoreDetailActivity.RecommendProductAdapter item;
	private final JSONObject product;

	StoreProductOpenListener(StoreDetailActivity.RecommendProductAdapter item, JSONObject product) {
		this.item = item;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		// Same as ProductOpenClickListener: only product_id is passed.
		Intent intent = new Intent(item.activity, ProductDetailActivity.class).putExtra("product_id",
				product.getString("product_id"));
		// The store page is not finished, so pressing back returns to it from the product screen.
		item.activity.startActivity(intent);
	}
}
