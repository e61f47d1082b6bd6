/*
 * Shows the user's messages from user/msgs in a pull-to-refresh list paged by MessageListLoader,
 * lets a long press delete one message, and keeps an unread badge in step with unread-count
 * events. The fragment registers on the client event bus in onCreate and unregisters in onDestroy.
 * Views are bound in onActivityCreated, and the loader is built and first loaded on the first
 * onResume only. Unread events become handler messages so the badge is redrawn on the handler's
 * thread.
 */
package cn.com.dalnemex.fish.ui.list;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.callback.EventSubscriber6;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.slidingtab.SlidingTabBadge;

import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;

import lib.common.model.json.JSONObject;

public class MessageListFragment2 extends ActionBarFragment implements
        AdapterView.OnItemLongClickListener, EventSubscriber6 {

    private PullToRefreshListView listView;
    PagedPullList.DataAdapter adapter;
    PagedPullList<ListView> pageList;
    /**
     * Set on the first onResume so returning to the fragment does not rebuild the loader or reload
     * the list.
     */
    private boolean loaded = false;
    private FishRequestListenPage listenPage;
    /**
     * Created with the fragment, so it is bound to the Looper of the thread that constructs the
     * fragment.
     */
    private MessageHandler handler = new MessageHandler(this);
    private SlidingTabBadge badgeView;
    /**
     * The only what-code MessageHandler acts on.
     */
    private final static int MSG_UNREAD_BADGE = 1028;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiManager.getInstance().getClient().getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through getView(), which only exists after onCreateView has returned
        // the inflated layout.
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader needs listView and listenPage from bindViews, which ran in onActivityCreated
        // before this first resume.
        if (!loaded) {
            loaded = true;
            createPageList();
            setRetryListener();
            pageList.loadData(true, new JSONObject());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiManager.getInstance().getClient().getEventBus().unregister(this);
    }

    private void bindViews() {
        listenPage = (FishRequestListenPage) getView().findViewById(
                R.id.frlp_container);
        listView = (PullToRefreshListView) getView().findViewById(
                R.id.lv_content);
        listView.setOnItemLongClickListener(this);
    }

    private void createPageList() {
        pageList = new MessageListLoader(this, listView, listenPage,
                "user/msgs", "m_id", 20, 20, true, ApiManager.getInstance()
				.getClient(), "user/msgs");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Header rows count in the click position, so they are subtracted to get an index into the
        // loaded items; with one header, long-pressing row 3 targets item 2.
        confirmDelete(position - listView.getRefreshableView().getHeaderViewsCount());
        return true;
    }

    private void confirmDelete(final int position) {
        // One-item menu; choosing it goes to DeleteConfirmListener with the adjusted position.
        String[] items = new String[]{"删除消息"};
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DeleteConfirmListener(this, position))
                .create().show();
    }

    final void deleteMessage(final int position) {
        // When no JSON object is found at that position, the delete stops before any dialog or
        // request.
        JSONObject jo = pageList.getItems().optJSONObject(
                position);
        if (jo == null) {
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(getActivity(),
                getString(R.string.content_deleting));
        // Only the m_id goes to the server; DeleteCallback keeps the list position, and the
        // loading dialog is passed along with the request.
        ApiManager.getInstance().deleteMessage(jo.optString("m_id"),
                new DeleteCallback(this, position), new CatchErrorCallback(this), loadingDialog);
    }

    private void setRetryListener() {
        listenPage.setOnClickRetryListener(new ReloadClickListener(this));
    }

    public void setBadgeView(SlidingTabBadge badgeView) {
        this.badgeView = badgeView;
    }

    @Override
    public void onUnreadChanged(AppEvents.UnreadChangedEvent event) {
        // The event's contents are not read; it only schedules a badge refresh on the handler's
        // thread.
        Message msg = handler.obtainMessage();
        msg.what = MSG_UNREAD_BADGE;
        msg.sendToTarget();
    }

    private void refreshUnreadBadge() {
        // Skipped once the fragment is detached or its activity is finishing, since a queued
        // message can still arrive after that.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (ChatManager.getInstance().getBadgeCount() > 0) {
            if (badgeView != null) {
                // Counts above 99 are capped, so 150 shows as "99+" and 7 as "7"; a count of zero
                // or less hides the badge, and nothing is drawn while no badge view has been set.
                badgeView.setText((ChatManager.getInstance().getBadgeCount() > 99 ? "99+" : ChatManager.getInstance().getBadgeCount()) + "");
                badgeView.show();
            }
        } else {
            if (badgeView != null) {
                badgeView.hide();
            }
        }
    }

    public static class MessageHandler extends Handler {

        // Weak reference so the handler does not leak the fragment
        private final WeakReference<MessageListFragment2> owner;

        public MessageHandler(MessageListFragment2 owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns without work once the fragment has been garbage-collected.
            MessageListFragment2 owner1 = owner.get();
            if (owner1 == null)
                return;
            switch (msg.what) {
                case MSG_UNREAD_BADGE:
                    owner1.refreshUnreadBadge();
                    break;
            }
        }
    }
}
