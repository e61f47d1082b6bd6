/*
 * Paged pull-to-refresh list of ranked users for RankActivity. It gives the base class a
 * RankListAdapter for rows and a RankErrorCallback for failed loads. Each response is treated as a
 * bare JSON array of user objects. Tapping a row opens that user's profile.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.publish.PublishSuite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.com.dalnemex.fish.model.User;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class RankListLoader extends PagedPullList
{
    
    final RankActivity activity;

    RankListLoader(RankActivity rankactivity, PullToRefreshBase pulltorefreshbase, RequestListenPage requestlistenpage, String s, String s1, int i, int j, boolean flag, PublishSuite publishsuite, String s2)
    {
        super(pulltorefreshbase, requestlistenpage, s, s1, i, j, flag, publishsuite, s2);
        
        activity = rankactivity;

    }

 
    @Override
    protected BaseAdapter createAdapter()
    {
        return new RankListAdapter(this, this);
    }

    @Override
    protected JSONArray parseItems(Object obj)
    {
        // The response itself must be a JSON array. Any other type fails this cast with a
        // ClassCastException.
        return (JSONArray)obj;
    }

    @Override
    protected void onItemSelected(JSONObject jsonobject)
    {
        // A null selection is ignored. Otherwise the user's id goes to UserActivity2 as the o_uid
        // extra.
        if(jsonobject != null)
        {
            User user = new User(jsonobject);
            Intent intent = new Intent(activity, UserActivity2.class);
            intent.putExtra("o_uid", user.getUId());
            activity.startActivity(intent);
        }
    }

    @Override
    protected ErrorListener createResultListener()
    {
        return new RankErrorCallback(this);
    }


}
