/*
 * Applies a catch list returned through an ApiCallback; clearFirst chooses between replacing the
 * fragment's catches and appending to them. It only runs while the fragment has an activity that
 * is not finishing and the result is non-null.
 */
package cn.com.dalnemex.fish.ui.list;

import lib.common.model.json.JSONArray;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.Post;

class ListLoadCallback extends ApiCallback {

    final CatchListFragment fragment;
    private final boolean clearFirst;

    ListLoadCallback(final CatchListFragment fragment, final boolean clearFirst) {
        this.fragment = fragment;
        this.clearFirst = clearFirst;
    }

    @Override
    protected void onSuccess(Object ret) {
        if (fragment.getActivity() != null
                && !fragment.getActivity().isFinishing() && ret != null) {
            JSONArray catchArray = (JSONArray) ret;
            if (clearFirst) {
                fragment.catches.clear();
            }
            fragment.catches.addAll(Post
                    .parseList(catchArray));
            fragment.listView.onRefreshComplete();
            fragment.adapter.notifyDataSetChanged();
            // No no-data page is shown on an empty array here; page size 20 is passed with the
            // received count.
            fragment.updateRefreshMode(fragment.listView, 20, catchArray.length(), true);
        }
    }

}
