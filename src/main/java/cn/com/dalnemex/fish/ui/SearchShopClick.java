/*
 * Click listener that holds one shop id, fixed at construction. A tap starts StoreDetailActivity
 * from SearchActivity with that id as the shop_id extra.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

class SearchShopClick
    implements android.view.View.OnClickListener
{
    
    final SearchActivity activity;
    private final String shopId;

    SearchShopClick(SearchActivity searchactivity, String s)
    {
        super();
        activity = searchactivity;
        
        shopId = s;
    }

    @Override
    public void onClick(View view)
    {
        activity.startActivity((new Intent(activity, StoreDetailActivity.class)).putExtra("shop_id", shopId));
    }
}
