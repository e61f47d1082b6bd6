/*
 * Click listener that reloads the rank list. It calls loadData on the activity's listLoader with
 * true and a new empty JSONObject.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import lib.common.model.json.JSONObject;

class RankRefreshClick
    implements View.OnClickListener
{
    
    final RankActivity activity;
    
    RankRefreshClick(RankActivity rankactivity)
    {
        activity = rankactivity;
       
    }

    @Override
    public void onClick(View view)
    {
        activity.listLoader.loadData(true, new JSONObject());
    }
}
