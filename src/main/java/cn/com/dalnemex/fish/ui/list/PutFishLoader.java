/*
 * Drives the paged put-fish list for PutFishFragment: PagedPullList fetches the pages, parseItems
 * takes each response as the item array unchanged, PutFishItemAdapter draws the rows, a tap opens
 * the ground detail screen and errors go to PutFishErrorCallback.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.com.dalnemex.fish.model.GroupInfo;
import cn.com.dalnemex.fish.ui.GroundDetailActivity2;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class PutFishLoader extends PagedPullList {

    final PutFishFragment owner;

    PutFishLoader(PutFishFragment owner, PullToRefreshBase listView, RequestListenPage listenPage,
            String itemUrl, String customerID, int limit, int quotaPerPage, boolean autoCacheData,
            PublishSuite suite, String cacheKey) {
        super(listView, listenPage, itemUrl, customerID, limit, quotaPerPage, autoCacheData, suite, cacheKey);
        this.owner = owner;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The loader is passed as both owner and parent; the adapter reaches the fragment through
        // owner.owner only when it displays rows.
        return new PutFishItemAdapter(this, this);
    }

    @Override
    protected JSONArray parseItems(Object origin) {
        return (JSONArray) origin;
    }

    @Override
    protected void onItemSelected(JSONObject item) {
        // A null item opens nothing; otherwise the ground detail screen opens with the item's id
        // as ground_id.
        if (item != null) {
            GroupInfo info = new GroupInfo(item);
            Intent intent = new Intent(owner.getActivity(), GroundDetailActivity2.class);
            intent.putExtra("ground_id", info.getId());
            owner.startActivity(intent);
        }
    }

    @Override
    protected ErrorListener createResultListener() {
        return new PutFishErrorCallback(this);
    }

}
