/*
 * Applies one shop-timeline delivery on the main thread: stops the refresh indicator, shows either
 * the no-data view or the content, replaces the fragment's catches with the parsed posts and
 * refreshes the adapter. It returns early for a detached or finishing fragment, and during a
 * pull-to-refresh it drops any delivery whose source is not SERVER.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.Post;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONArray;

class ShopTimelineUpdater implements Runnable {
    final ShopTimelineRequest request;
    private final boolean pullRefresh;
    private final DataSource source;
    private final Object data;

    ShopTimelineUpdater(final ShopTimelineRequest request, final boolean pullRefresh,
                        final DataSource source, final Object data) {
        this.request = request;
        this.pullRefresh = pullRefresh;
        this.source = source;
        this.data = data;
    }

    @Override
    public void run() {
        if (request.fragment.getActivity() == null ||
                request.fragment.getActivity().isFinishing() ||
                (pullRefresh && !(pullRefresh && source == DataSource.SERVER))
        )
            return;

        request.fragment.listView.onRefreshComplete();
        if (data != null) {
            JSONArray jsonArray = (JSONArray) data;
            if (jsonArray.length() == 0) {
                request.fragment.requestPage
                        .showNoData(request.fragment
                                .getString(R.string.err_no_data));
            } else {
                request.fragment.requestPage.showNext();
            }
            // Clear then add, so each delivery replaces the list instead of appending.
            request.fragment.catches.clear();
            request.fragment.catches.addAll(Post.parseList(jsonArray));
            request.fragment.adapter.notifyDataSetChanged();
            // Only a SERVER delivery updates the refresh mode; other sources still fill the list
            // but leave it unchanged.
            if (source == DataSource.SERVER) {
                request.fragment.updateRefreshMode(
                        request.fragment.listView,
                        20, jsonArray.length(),
                        true);
            }
        }
    }
}
