/*
 * Paged topic list that works as a picker. Rows are drawn by TopicListAdapter, and each reply is
 * cast straight to the item array. Selecting a topic returns its id and name to the calling
 * activity with RESULT_OK and closes the screen.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

import cn.com.dalnemex.fish.model.Topic;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.publish.PublishSuite;

class TopicListPage extends PagedPullList {

	final TopicListActivity activity;

	TopicListPage(TopicListActivity activity, PullToRefreshBase refreshListBase, RequestListenPage requestPage,
			String pageSizeQueryName, String pageOffsetQueryName, int pageSize, int listIndexStart, boolean isInit,
			PublishSuite publisher, String apiPath) {
		// Paging options pass unchanged to PagedPullList; this class keeps only the activity.
		super(refreshListBase, requestPage, pageSizeQueryName, pageOffsetQueryName, pageSize, listIndexStart, isInit,
				publisher, apiPath);
		this.activity = activity;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new TopicListAdapter(this, this);
	}

	@Override
	protected JSONArray parseItems(Object rawData) {
		return (JSONArray) rawData;
	}

	@Override
	protected void onItemSelected(JSONObject item) {
		Topic topic = new Topic(item);
		// The result Intent names no target; it only carries topic_id and topic_name back to the
		// activity that started this one for a result.
		Intent intent = new Intent();
		intent.putExtra("topic_id", topic.getTopicId());
		intent.putExtra("topic_name", topic.getTopic());
		activity.setResult(Activity.RESULT_OK, intent);
		// Finishing right after setResult delivers the chosen topic to the caller.
		activity.finish();
	}

	@Override
	protected ErrorListener createResultListener() {
		return new TopicListErrorHandler(this);
	}
}
