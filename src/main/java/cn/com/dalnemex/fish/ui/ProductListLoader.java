/*
 * Paged, pull-to-refresh product grid for ProductListActivity. The constructor passes the request
 * settings straight to PagedPullList, which calls back into the hooks here. Items are shown by
 * ProductListAdapter, errors go to ProductListLoadListener, and a tapped item opens
 * ProductDetailActivity with its product_id.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class ProductListLoader extends PagedPullList<GridView> {

    final ProductListActivity activity;

    ProductListLoader(ProductListActivity activity, PullToRefreshBase refreshable, RequestListenPage page, String
            action, String arrayKey, int maxPages, int pageSize, boolean supportCache, PublishSuite publishSuite,
            String additionName) {
        super(refreshable, page, action, arrayKey, maxPages, pageSize, supportCache, publishSuite, additionName);

        this.activity = activity;
    }

    @Override
    protected void onItemSelected(JSONObject data) {
        activity.startActivity(new Intent(activity, ProductDetailActivity.class)
            .putExtra("product_id", data.getString("product_id")));
    }

    @Override
    protected ErrorListener createResultListener() {
        return new ProductListLoadListener(this);
    }

    @Override
    protected JSONArray parseItems(Object source) {
        // There is no unwrapping: the source is cast directly, so a non-array response fails with
        // ClassCastException.
        return (JSONArray) source;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // This loader is both the enclosing PagedPullList and the loader the adapter reads the
        // activity from.
        return new ProductListAdapter(this, this);
    }
}
