/*
 * Shows the chat conversations and keeps them current through three paths: onResume, messages from
 * the event bus, and the row actions. The fragment registers on the client's event bus in onCreate
 * and unregisters in onDestroy. Each refresh goes through loadConversations, which rebuilds the
 * shared conversations list in place and then updates the adapter, the tab badge and the empty
 * view. The views are bound in onActivityCreated, so loadConversations and the click handlers rely
 * on that step having run first.
 */
package cn.com.dalnemex.fish.ui.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.ConversationAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.callback.ChatCallback;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.ui.ChatActivity;
import cn.com.dalnemex.fish.util.ConversationComparator;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.slidingtab.SlidingTabBadge;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.common.model.json.JSONObject;

/**
 * 私信: the chat conversations, newest first, each with its unread count; a tap opens the chat, a
 * long press offers to delete the conversation.
 */
public class MessageListFragment extends ActionBarFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ChatCallback {

    PullToRefreshListView listView;
    ConversationAdapter adapter;
    /**
     * ConversationAdapter is given this same instance, so the list is cleared and refilled, never
     * replaced, and each change needs notifyDataSetChanged.
     */
    final List<EMConversation> conversations = new ArrayList<EMConversation>();
    private FishRequestListenPage listenPage;
    private SlidingTabBadge slidingTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stays registered until onDestroy, so messages can arrive while it has no
        // view; onMessageReceived checks for that.
        ApiManager.getInstance().getClient().getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listenPage = (FishRequestListenPage) getView().findViewById(R.id.frlp_container);
        listView = (PullToRefreshListView) getView().findViewById(R.id.lv_content);
        // Pull-to-refresh is off; the list is refreshed instead by onResume and by incoming
        // messages.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new ConversationAdapter(getActivity(), conversations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload on every resume picks up changes made while the fragment was hidden.
        loadConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiManager.getInstance().getClient().getEventBus().unregister(this);
    }

    /**
     * The badge is optional; while it is null, updateUnreadCount does nothing.
     */
    public void setSlidingTab(SlidingTabBadge slidingTab) {
        this.slidingTab = slidingTab;
    }

    /** Conversations with at least one message, the latest message first. */
    void loadConversations() {
        // Each pair gives ConversationComparator the time of a conversation's last message
        // together with the conversation itself.
        List<Pair<Long, EMConversation>> sorted = new ArrayList<Pair<Long, EMConversation>>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                sorted.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
            }
        }
        Collections.sort(sorted, new ConversationComparator());
        // The list is cleared only after sorting, so the adapter sees the old rows until the new
        // ones are in place.
        conversations.clear();
        for (Pair<Long, EMConversation> pair : sorted) {
            conversations.add(pair.second);
        }
        adapter.notifyDataSetChanged();
        updateUnreadCount();
        updateEmptyView();
    }

    void updateUnreadCount() {
        if (slidingTab == null) {
            return;
        }
        int count = ChatManager.getInstance().getUnreadCount();
        if (count > 0) {
            // Example: 7 unread shows "7", 150 shows "99+", and 0 hides the badge.
            slidingTab.setText(count > 99 ? "99+" : count + "");
            slidingTab.show();
        } else {
            slidingTab.hide();
        }
    }

    void updateEmptyView() {
        listenPage.setNoDataViewVisibility(conversations.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header rows: with one header, position 1 is conversations[0].
        EMConversation conversation = conversations.get(position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount());
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("fish_num", conversation.getUserName());
        // The peer's uid, nick and avatar, kept by ConversationAdapter when the row was shown ("" until then).
        JSONObject user = new JSONObject(TextUtils.isEmpty(conversation.getExtField()) ? "{}" : conversation.getExtField());
        intent.putExtra("t_uid", user.optString("uid"));
        intent.putExtra("t_nick", user.optString("nick"));
        intent.putExtra("t_avatar", user.optString("avatar"));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = conversations.get(position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount());
        // The dialog has a single item, and DeleteConversationListener gets the raw position,
        // header rows included.
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{getString(R.string.btn_delete_conversation)},
                        new DeleteConversationListener(this, conversation, position))
                .create().show();
        // Returning true consumes the long press, so onItemClick does not fire for the same touch.
        return true;
    }

    /** Posted on the chat's thread: the list is rebuilt on the main thread. */
    @Override
    public void onMessageReceived(AppEvents.MessageEvent event) {
        // A null view means the fragment is not created yet or was destroyed; the message is then
        // dropped, and the next onResume reloads anyway.
        if (getView() != null) {
            getView().post(new RefreshRunnable(this));
        }
    }
}
