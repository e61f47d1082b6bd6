/*
 * Receives a page of catches from loadCatches, parses the JSONArray into posts and appends them to
 * the owner's list, clearing the list first when needed. It then ends the pull-to-refresh state,
 * notifies the adapter and hands the page size and received count to updateRefreshMode. It returns
 * without changes if the activity is gone or finishing, the response is null, or the owner's list,
 * view or adapter is not ready.
 */
package cn.com.dalnemex.fish.ui.list;

import java.util.List;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.Post;
import lib.common.model.json.JSONArray;

class UserCatchLoadCallback extends ApiCallback {
	final CatchListFragment owner;
	private final boolean refresh;
	UserCatchLoadCallback(CatchListFragment owner, boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}
	@Override
	protected void onSuccess(Object response) {
		// The owner's view is bound only on its first resume, so a reply can arrive while listView
		// is still null.
		if (owner.getActivity() == null || owner.getActivity().isFinishing() || response == null || owner.catches == null || owner.listView == null || owner.adapter == null) {
			return;
		}

		JSONArray array = (JSONArray) response;
		// Offset 1 always reloads from the start, so the rows are replaced as on a refresh.
		if (refresh || owner.getScrollOffset() == 1) {
			owner.catches.clear();
		}
		List<Post> list = Post.parseList(array);
		owner.catches.addAll(list);
		owner.listView.onRefreshComplete();
		owner.adapter.notifyDataSetChanged();
		owner.updateRefreshMode(owner.listView, 20, array.length(),
				true);
	}
}
