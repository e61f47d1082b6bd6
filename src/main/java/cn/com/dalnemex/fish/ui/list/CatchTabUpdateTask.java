/*
 * Runs on the main handler after CatchTabRequest.acceptData posts it, and hands one tab's answer
 * to the fragment. A missing or finishing activity ends the task at once. When serverOnly is set,
 * an answer from any source other than SERVER leaves both the list and the pull indicator
 * untouched.
 */
package cn.com.dalnemex.fish.ui.list;

import java.util.List;

import cn.com.dalnemex.fish.model.Post;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONArray;

/** Replaces the list of one home tab with the first page the CatchTabRequest got. */
class CatchTabUpdateTask implements Runnable {
    final CatchTabRequest request;
    private final Object data;
    private final boolean serverOnly;
    private final DataSource source;

    CatchTabUpdateTask(CatchTabRequest request, Object data, boolean cache, DataSource source) {
        this.request = request;
        this.data = data;
        this.serverOnly = cache;
        this.source = source;
    }

    @Override
    public void run() {
        if (request.fragment.getActivity() == null || request.fragment.getActivity().isFinishing()) {
            return;
        }

        // when only server data is wanted, cached results are ignored
        if (data != null && (!serverOnly || source == DataSource.SERVER)) {
            // The tab type maps to a list mode one lower: type 2 fills mode 1 and type 5 fills
            // mode 4.
            List<Post> list = request.fragment.catchList.getListByMode(request.type - 1);
            list.clear();
            list.addAll(Post.parseList((JSONArray) data));

            request.fragment.listView.onRefreshComplete();
            request.fragment.adapter.notifyDataSetChanged();
        } else if (data == null && (!serverOnly || source == DataSource.SERVER)) {
            request.fragment.listView.onRefreshComplete();
        }
    }
}
