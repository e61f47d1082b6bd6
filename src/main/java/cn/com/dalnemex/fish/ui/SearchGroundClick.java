/*
 * Click listener that holds one ground id. A tap starts GroundDetailActivity2 from SearchActivity
 * with that id as the ground_id extra.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

class SearchGroundClick
    implements android.view.View.OnClickListener
{
    
    final SearchActivity activity;
    private final String groundId;

    SearchGroundClick(SearchActivity searchactivity, String s)
    {
        super();
        activity = searchactivity;
       
        groundId = s;
    }

    @Override
    public void onClick(View view)
    {
        activity.startActivity((new Intent(activity, GroundDetailActivity2.class)).putExtra("ground_id", groundId));
    }
}
