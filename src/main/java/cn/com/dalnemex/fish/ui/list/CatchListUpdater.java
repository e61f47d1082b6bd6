/*
 * Applies one catch-list delivery from CatchListRequest2 to its fragment on the main thread. It
 * stops the refresh indicator, switches the request page between the no-data view and the content,
 * replaces the fragment's catches with the parsed posts and refreshes the adapter.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.Post;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONArray;

class CatchListUpdater implements Runnable {

    final CatchListRequest2 request;
    private final boolean pullRefresh;
    private final DataSource source;
    private final Object data;

    CatchListUpdater(final CatchListRequest2 request, final boolean pullRefresh,
                     final DataSource source, final Object data) {
        this.request = request;
        this.pullRefresh = pullRefresh;
        this.source = source;
        this.data = data;
    }

    @Override
    public void run() {
        // Skips a detached or finishing fragment; during a pull-to-refresh only a SERVER delivery
        // is applied, while other loads accept any source.
        if (request.fragment.getActivity() != null
                && !request.fragment.getActivity().isFinishing()
                && (!pullRefresh || pullRefresh && source == DataSource.SERVER)) {
            request.fragment.listView.onRefreshComplete();
            if (data != null) {
                JSONArray catchArray = (JSONArray) data;
                if (catchArray.length() == 0) {
                    request.fragment.requestPage
                            .showNoData(request.fragment
                                    .getString(R.string.err_no_data));
                } else {
                    request.fragment.requestPage.showNext();
                }
                // Clearing before adding makes each delivery replace the list rather than append,
                // so an empty array leaves the list empty under the no-data view.
                request.fragment.catches.clear();
                request.fragment.catches.addAll(Post.parseList(catchArray));
                request.fragment.adapter.notifyDataSetChanged();
                // Passes the requested page size of 20 together with the count actually received.
                request.fragment.updateRefreshMode(
                        request.fragment.listView,
                        20, catchArray.length(),
                        true);
            }
        }
    }

}
