/*
 * Click listener that reloads the fan group list. It calls loadData on the activity's listAdapter
 * field with true and a new empty JSONObject.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import lib.common.model.json.JSONObject;

class SelFanGroupRetryClick
    implements View.OnClickListener
{
    
    final SelFanGroupActivity activity;

    SelFanGroupRetryClick(SelFanGroupActivity selfangroupactivity)
    {
        activity = selfangroupactivity;
        
    }

    @Override
    public void onClick(View view)
    {
        activity.listAdapter.loadData(true, new JSONObject());
    }
}
