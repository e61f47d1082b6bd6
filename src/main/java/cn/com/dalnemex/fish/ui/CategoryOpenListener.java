/*
 * Click listener that opens ProductListActivity for the activity's shop, passing only shop_id, so
 * no category extras are sent.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

class CategoryOpenListener implements View.OnClickListener {

    final ProductCategoryActivity activity;

    CategoryOpenListener(ProductCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ProductListActivity.class).putExtra("shop_id", activity.shopId));
    }
}
