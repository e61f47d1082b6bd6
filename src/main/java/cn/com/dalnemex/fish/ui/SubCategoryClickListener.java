/*
 * Opens ProductListActivity for one sub-category cell, passing the shop id, the parent category's
 * sort_id, the sub-category's second_sort_id and a combined display name.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

import lib.common.model.json.JSONObject;

class SubCategoryClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;

    private final JSONObject data;

    private final JSONObject subCategory;

    private final String title;

    private final String subTitle;

    SubCategoryClickListener(CategoryAdapter adapter, JSONObject data, JSONObject subCategory,
    		String title, String subTitle) {
        this.adapter = adapter;

        this.data = data;
        this.subCategory = subCategory;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public void onClick(View v) {
    	// The name joins both titles with a spaced greater-than sign, so Rods and Carbon give
    	// "Rods > Carbon"; String.valueOf turns a null title into the text null.
    	adapter.activity.startActivity(new Intent(adapter.activity, ProductListActivity.class)
    			.putExtra("shop_id", adapter.activity.shopId)
                .putExtra("category_id", data.getString("sort_id"))
                .putExtra("sub_category_id", subCategory.getString("second_sort_id"))
                .putExtra("category_name", new StringBuilder(String.valueOf(title)).append(" > ").append(subTitle).toString()));
    }
}
