/*
 * Paged list behind SelFanGroupActivity that turns a tapped group into the activity's result. Each
 * response is used directly as the JSON array of items. Rows are drawn by SelFanGroupAdapter and
 * load errors go to SelFanGroupErrorCallback.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.publish.PublishSuite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class SelFanGroupListLoader extends PagedPullList
{
    
    final SelFanGroupActivity activity;

    SelFanGroupListLoader(SelFanGroupActivity selfangroupactivity, PullToRefreshBase pulltorefreshbase, RequestListenPage requestlistenpage, String s, String s1, int i, int j, boolean flag, PublishSuite publishsuite, String s2)
    {
        super(pulltorefreshbase, requestlistenpage, s, s1, i, j, flag, publishsuite, s2);
        activity = selfangroupactivity;
    }


    @Override
    protected BaseAdapter createAdapter()
    {
        return new SelFanGroupAdapter(this, this);
    }

    @Override
    protected JSONArray parseItems(Object obj)
    {
        return (JSONArray)obj;
    }

    @Override
    protected void onItemSelected(JSONObject jsonobject)
    {
        Intent intent = new Intent();
        // shop_id is sent as an int parsed from the s_id string, so "42" becomes 42. A non-numeric
        // s_id throws NumberFormatException before the result is set, and the activity stays open.
        // The name goes along as shop_name.
        intent.putExtra("shop_id", Integer.parseInt(jsonobject.getString("s_id")));
        intent.putExtra("shop_name", jsonobject.getString("name"));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected ErrorListener createResultListener()
    {
        return new SelFanGroupErrorCallback(this);
    }
}
