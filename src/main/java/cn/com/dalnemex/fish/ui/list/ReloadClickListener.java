/*
 * Click handler that reloads MessageListFragment2's paged list from the first page.
 */
package cn.com.dalnemex.fish.ui.list;

import android.view.View;

import lib.common.model.json.JSONObject;

class ReloadClickListener implements View.OnClickListener {

    final MessageListFragment2 owner;

    ReloadClickListener(MessageListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 重新加载
        owner.pageList.loadData(true, new JSONObject());
    }
}
