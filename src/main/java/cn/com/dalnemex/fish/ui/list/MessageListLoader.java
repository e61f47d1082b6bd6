/*
 * Drives the paged message list for MessageListFragment2: PagedPullList fetches the pages,
 * parseItems takes each response as the item array unchanged, MessageItemAdapter draws the rows
 * and a tap opens a screen chosen by message type. Errors go to MessageErrorCallback. The adapter
 * is built during the super constructor, before owner is set, so it is parked in created and
 * handed to the fragment once construction finishes.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.com.dalnemex.fish.ui.CatchDetailActivity;
import cn.com.dalnemex.fish.ui.GroundDetailActivity2;
import cn.com.dalnemex.fish.ui.UserActivity2;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class MessageListLoader extends PagedPullList {

    final MessageListFragment2 owner;
    /** Made by createAdapter, which the super constructor calls before owner is set. */
    private PagedPullList.DataAdapter created;

    MessageListLoader(MessageListFragment2 owner, PullToRefreshBase listView, RequestListenPage listenPage,
            String itemUrl, String customerID, int limit, int quotaPerPage, boolean autoCacheData,
            PublishSuite suite, String cacheKey) {
        super(listView, listenPage, itemUrl, customerID, limit, quotaPerPage, autoCacheData, suite, cacheKey);
        this.owner = owner;
        // Runs after super, by which point createAdapter has filled created.
        owner.adapter = created;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The loader is passed as both owner and parent; owner.owner is still null at this point,
        // so the adapter reads it only while displaying rows.
        created = new MessageItemAdapter(this, this);
        return created;
    }

    @Override
    protected JSONArray parseItems(Object origin) {
        return (JSONArray) origin;
    }

    @Override
    protected void onItemSelected(JSONObject item) {
        // open the screen that matches the message type
        String messageType = item.getString("m_type");
        Intent intent = new Intent();
        // Type "1" opens the user screen, "2" and "3" the catch detail, "4" to "6" the ground
        // detail, each keyed by c_id; any other type opens nothing.
        if ("1".equals(messageType)) {
            intent.setClass(owner.getActivity(), UserActivity2.class);
            intent.putExtra("o_uid", item.getString("c_id"));
            owner.getActivity().startActivity(intent);
        } else if ("2".equals(messageType) || "3".equals(messageType)) {
            intent.setClass(owner.getActivity(), CatchDetailActivity.class);
            intent.putExtra("catch_id", item.getString("c_id"));
            owner.getActivity().startActivity(intent);
        } else if ("4".equals(messageType) || "5".equals(messageType) || "6".equals(messageType)) {
            intent.setClass(owner.getActivity(), GroundDetailActivity2.class);
            intent.putExtra("ground_id", item.getString("c_id"));
            owner.getActivity().startActivity(intent);
        }
    }

    @Override
    protected ErrorListener createResultListener() {
        return new MessageErrorCallback(this);
    }
}
