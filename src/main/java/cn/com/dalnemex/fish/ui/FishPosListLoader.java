/*
 * Paged pull-to-refresh list of fishing positions. It supplies the row adapter and the error
 * listener, treats each page response as a JSON array, and turns a tapped item into the activity's
 * result before closing it. Paging, requests and caching are left to the superclass.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.publish.PublishSuite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.com.dalnemex.fish.model.Shop;
import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class FishPosListLoader extends PagedPullList {
    final FishPosListActivity activity;

    FishPosListLoader(FishPosListActivity fishPosListActivity, PullToRefreshBase<?> pullToRefreshBase, RequestListenPage requestListenPage, String apiCmd, String str, int pageSize, int i, boolean cacheable, PublishSuite controller, String getPath) {
        super(pullToRefreshBase, requestListenPage, apiCmd, str, pageSize, i, cacheable, controller, getPath);
        this.activity = fishPosListActivity;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new FishPosListAdapter(this, this);
    }

    @Override
    protected JSONArray parseItems(Object obj) {
        // A response that is not a JSONArray fails here with a ClassCastException.
        return (JSONArray) obj;
    }

    @Override
    protected void onItemSelected(JSONObject jSONObject) {
        // A null item is ignored, so the activity stays open.
        if (jSONObject != null) {
            Shop shop = new Shop(jSONObject);
            Intent intent = new Intent();
            // The shop id must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException before any result is set.
            intent.putExtra("fishpos_id", Integer.parseInt(shop.getShopId()));
            intent.putExtra("fishpos_name", shop.getName());
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }

    @Override
    protected ErrorListener createResultListener() {
        return new FishPosListErrorListener(this);
    }
}
