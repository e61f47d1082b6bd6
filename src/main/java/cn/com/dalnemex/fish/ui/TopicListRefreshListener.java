/*
 * On a click, asks the topic list activity's loader to load data again, passing true and a new
 * empty JSON object.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import lib.common.model.json.JSONObject;

class TopicListRefreshListener implements View.OnClickListener {
    final TopicListActivity activity;

    TopicListRefreshListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listLoader.loadData(true, new JSONObject());
    }
}
