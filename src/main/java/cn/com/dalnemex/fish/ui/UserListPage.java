/*
 * Paged pull-to-refresh loader for UserListActivity's user list. It passes its paging settings to
 * PagedPullList and builds a UserListItemAdapter for the rows. It treats each response as a JSON
 * array of items, opens UserActivity2 for a tapped user, and reports errors through
 * UserListErrorHandler.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.publish.PublishSuite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class UserListPage extends PagedPullList {
    final UserListActivity activity;

    UserListPage(UserListActivity activity, PullToRefreshBase listView, RequestListenPage refreshListener,
                 String pageLimitKey, String maxIdKey, int startId, int pagingMode,
                 boolean usePersist, PublishSuite publishSuite, String path) {
        super(listView, refreshListener, pageLimitKey, maxIdKey, startId, pagingMode, usePersist, publishSuite, path);
        this.activity = activity;
        // Gives the adapter to the activity, so UserListFollowCallback and
        // UserListRelationCallback can call notifyDataSetChanged after editing an item.
        activity.loaderListener = loaderListener;
    }

    /** Set by createAdapter, which the super constructor calls before activity is assigned. */
    private PagedPullList.DataAdapter loaderListener;

    @Override
    protected BaseAdapter createAdapter() {
        loaderListener = new UserListItemAdapter(this, this);
        return loaderListener;
    }

    @Override
    protected JSONArray parseItems(Object data) {
        // There is no conversion: the data must already be a JSON array, or the cast throws
        // ClassCastException.
        return (JSONArray) data;
    }

    @Override
    protected void onItemSelected(JSONObject item) {
        Intent intent = new Intent(activity, UserActivity2.class);
        // The tapped item's u_id is sent as the o_uid extra.
        intent.putExtra("o_uid", item.getString("u_id"));
        activity.startActivity(intent);
    }

    @Override
    protected ErrorListener createResultListener() {
        return new UserListErrorHandler(this);
    }
}
