package cn.com.dalnemex.fish.ui.list;

import java.util.List;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.Post;

import lib.common.model.json.JSONArray;

/**
 * Result of HomeFragment.loadFeed for the tab of the given mode. Mode 0 asks again from the start
 * for the loaded count plus 20, so its answer replaces the list; the other modes append the page
 * after the last catch id, unless the load is a reload.
 */
class CatchPageLoadCallback extends ApiCallback {
    final HomeFragment fragment;
    private final boolean isReload;
    private final int mode;

    CatchPageLoadCallback(HomeFragment fragment, boolean isReload, int mode) {
        this.fragment = fragment;
        this.isReload = isReload;
        this.mode = mode;
    }

    @Override
    protected void onSuccess(Object data) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.listView.onRefreshComplete();
        if (data != null) {
            JSONArray array = (JSONArray) data;
            List<Post> list = fragment.catchList.getListByMode(mode);
            int oldSize = list.size();
            if (isReload || mode == 0) {
                list.clear();
            }
            list.addAll(Post.parseList(array));
            fragment.adapter.notifyDataSetChanged();
            if (mode == fragment.catchList.getMode()) {
                fragment.updateRefreshMode(fragment.listView, 20, mode == 0 ? array.length() - oldSize : array.length(), true);
            }
        }
    }
}
