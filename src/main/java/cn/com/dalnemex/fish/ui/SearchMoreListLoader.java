/*
 * Paged pull-to-refresh list behind SearchMoreActivity. Each response is a JSON object whose
 * result array sits under the activity's dataKey. Rows are drawn by SearchMoreAdapter and load
 * errors go to SearchMoreErrorCallback. A tap opens the activity class named by targetClassName,
 * with the id extra that matches searchType.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.publish.PublishSuite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class SearchMoreListLoader extends PagedPullList<ListView>
{
    
    final SearchMoreActivity activity;

    SearchMoreListLoader(SearchMoreActivity searchmoreactivity, PullToRefreshBase pulltorefreshbase, RequestListenPage requestlistenpage, String s, String s1, int i, int j, boolean flag, PublishSuite publishsuite, String s2)
    {
        super(pulltorefreshbase, requestlistenpage, s, s1, i, j, flag, publishsuite, s2);
        activity = searchmoreactivity;
        
    }

    @Override
    protected void onItemSelected(JSONObject jsonobject)
    {
        try{
        // Class.forName resolves targetClassName when the tap happens. An unknown name throws, and
        // the catch below only prints the trace, so no screen opens.
        Intent intent = new Intent(activity, Class.forName(activity.targetClassName));
        // Types 1, 2 and 3 send u_id as o_uid, s_id as shop_id, and g_id as ground_id. Any other
        // searchType starts the target without an id extra.
        if(activity.searchType == 1)
            intent.putExtra("o_uid", jsonobject.optString("u_id"));
        else
            if(activity.searchType == 2)
                intent.putExtra("shop_id", jsonobject.optString("s_id"));
            else
                if(activity.searchType == 3)
                    intent.putExtra("ground_id", jsonobject.optString("g_id"));
        activity.startActivity(intent);
        }catch(Exception ex)
        {
        	ex.printStackTrace();
        }
    }

    @Override
    protected JSONArray parseItems(Object obj)
    {
        // The array is looked up under the activity's dataKey, so dataKey must name the array
        // field of the response object.
        return ((JSONObject)obj).getJSONArray(activity.dataKey);
    }

    @Override
    protected ErrorListener createResultListener()
    {
        return new SearchMoreErrorCallback(this);
    }

    @Override
    protected BaseAdapter createAdapter()
    {
        return new SearchMoreAdapter(this, this);
    }
}
