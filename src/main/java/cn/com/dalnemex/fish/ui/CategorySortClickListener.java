/*
 * Opens ProductListActivity for one top-level category when its title is tapped, passing the shop
 * id, the category's sort_id and its display title.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

import lib.common.model.json.JSONObject;

class CategorySortClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;

    /**
     * The category JSON object from the adapter; sort_id is read from it at click time, not when
     * the listener is built.
     */
    private final JSONObject data;

    private final String title;

    CategorySortClickListener(CategoryAdapter adapter, JSONObject data, String title) {
        this.adapter = adapter;

        this.data = data;

        this.title = title;
    }

    @Override
    public void onClick(View v) {
    	adapter.activity.startActivity(new Intent(adapter.activity, ProductListActivity.class)
            .putExtra("shop_id", adapter.activity.shopId)
            .putExtra("category_id", data.getString("sort_id"))
            .putExtra("category_name", title));
    }
}
