/*
 * Paged pull-to-refresh list of users for LikeUserListActivity. Each page reply is used directly
 * as the JSONArray of items, and tapping an item opens UserActivity2 with that item's "u_id" as
 * "o_uid". Request errors go to LikeUserLoaderErrorListener. The adapter it builds is also handed
 * to the activity as listCallback, so other callbacks can redraw the list.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class LikeUserLoader extends PagedPullList {

    final LikeUserListActivity activity;

    LikeUserLoader(LikeUserListActivity activity, PullToRefreshBase listView,
            RequestListenPage listenPage, String apiPath, String pageLimitKey,
            int pageIndex, int pageLimit, boolean persistent,
            PublishSuite sourceSuite, String idKey) {
        super(listView, listenPage, apiPath, pageLimitKey, pageIndex, pageLimit,
                persistent, sourceSuite, idKey);
        this.activity = activity;
        // The field has no initializer, so a value written to it during the super constructor is
        // not reset before this line reads it.
        activity.listCallback = listCallback;
    }

    /** Set by createAdapter, which the super constructor calls before activity is assigned. */
    private PagedPullList.DataAdapter listCallback;

    @Override
    protected BaseAdapter createAdapter() {
        listCallback = new LikeUserAdapter(this, this);
        return listCallback;
    }

    @Override
    protected JSONArray parseItems(Object dataObject) {
        return (JSONArray) dataObject;
    }

    @Override
    protected void onItemSelected(JSONObject jo) {
        Intent intent = new Intent(activity, UserActivity2.class);
        intent.putExtra("o_uid", jo.getString("u_id"));
        activity.startActivity(intent);
    }

    @Override
    protected ErrorListener createResultListener() {
        return new LikeUserLoaderErrorListener(this);
    }
    
}
