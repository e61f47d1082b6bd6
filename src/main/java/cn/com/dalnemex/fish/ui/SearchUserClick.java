/*
 * Click listener that holds one user id, fixed at construction. A tap starts UserActivity2 from
 * SearchActivity with that id as the o_uid extra.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

class SearchUserClick
    implements android.view.View.OnClickListener
{
    
    final SearchActivity activity;
    private final String userId;

    SearchUserClick(SearchActivity searchactivity, String s)
    {
        super();
        activity = searchactivity;
        
        userId = s;
    }

    @Override
    public void onClick(View view)
    {
        activity.startActivity((new Intent(activity, UserActivity2.class)).putExtra("o_uid", userId));
    }
}
