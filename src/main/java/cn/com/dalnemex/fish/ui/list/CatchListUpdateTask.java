/*
 * Runnable queued on the main handler that applies a catch-list result to HomeFragment. It quits
 * if the activity is gone or finishing. An accepted array replaces the list's first section, ends
 * the refresh and notifies the adapter. A null result only ends the refresh.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.model.Post;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONArray;

class CatchListUpdateTask implements Runnable {
    final CatchListRequest request;
    private final Object data;
    private final boolean serverOnly;
    private final DataSource source;

    CatchListUpdateTask(CatchListRequest request, Object data, boolean cache, DataSource source) {
        this.request = request;
        this.data = data;
        this.serverOnly = cache;
        this.source = source;
    }

    @Override
    public void run() {
        // Touching the fragment's views after its activity has gone or started finishing is
        // avoided by returning early.
        if (request.fragment.getActivity() == null || request.fragment.getActivity().isFinishing()) {
            return;
        }

        // when only server data is wanted, cached results are ignored
        if (data != null && (!serverOnly || (serverOnly && source == DataSource.SERVER))) {
            final JSONArray jsonArray = (JSONArray) data;

            // The whole first section is replaced, not appended to, which matches a request that
            // always loads the first page.
            request.fragment.catchList.getListOne().clear();
            request.fragment.catchList.getListOne().addAll(Post.parseList(jsonArray));

            request.fragment.listView.onRefreshComplete();
            request.fragment.adapter.notifyDataSetChanged();
        } else if (data == null && (!serverOnly || source == DataSource.SERVER)) {
            // With serverOnly set, a null cached result does nothing here, so the refresh spinner
            // keeps going until the server answer arrives.
            request.fragment.listView.onRefreshComplete();
        }
    }
}
