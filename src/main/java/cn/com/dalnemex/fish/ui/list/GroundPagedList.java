/*
 * Paged pull-to-refresh loader for the ground list. It supplies the row adapter, treats each
 * response payload as a JSON array of items, opens the ground detail screen for a tapped item and
 * routes errors to GroundListErrorCallback.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.com.dalnemex.fish.model.Shop;
import cn.com.dalnemex.fish.ui.GroundDetailActivity2;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class GroundPagedList extends PagedPullList{
	final GroundListFragment fragment;

	GroundPagedList(GroundListFragment groundListFragment,
			PullToRefreshBase listView,
			RequestListenPage retryPage, String path, String property,
			int pageCapacity, int threshold, boolean flushbackFirstPage,
			PublishSuite client, String cateid) {
		super(listView, retryPage, path, property, pageCapacity, threshold, flushbackFirstPage,
				client, cateid);
		this.fragment = groundListFragment;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Passes itself twice, as the data owner and as the outer instance the inner adapter class
		// needs.
		return new GroundListAdapter(this, this);
	}

	@Override
	protected JSONArray parseItems(Object data) {
		// The cast throws if the payload is not a JSON array.
		return (JSONArray)data;
	}

	@Override
	protected void onItemSelected(JSONObject item) {
		if(item != null){
			Shop shop = new Shop(item);
			Intent intent = new Intent(fragment.getActivity(), GroundDetailActivity2.class);
			// The detail screen receives only the shop id, under ground_id.
			intent.putExtra("ground_id", shop.getShopId());
			fragment.startActivity(intent);
		}
	}
	
	@Override
	protected ErrorListener createResultListener() {
		return new GroundListErrorCallback(this);
	}
}
