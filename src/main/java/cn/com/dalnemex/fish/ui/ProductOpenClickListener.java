/*
 * Click listener for a recommended product on the store detail page that opens
 * ProductDetailActivity, using the adapter's activity as the context.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

import lib.common.model.json.JSONObject;

class ProductOpenClickListener implements View.OnClickListener {

	final StoreDetailActivity.RecommendProductAdapter item;
	private final JSONObject product;

	ProductOpenClickListener(StoreDetailActivity.RecommendProductAdapter item, JSONObject product) {
		this.item = item;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		// Only the product_id is passed; the detail screen gets no other
		// product data.
		Intent intent = new Intent(item.activity, ProductDetailActivity.class).putExtra("product_id",
				product.getString("product_id"));
		// The store page is not finished, so pressing back returns to it.
		item.activity.startActivity(intent);
	}
}
