/*
 * Shows a user's catches in a pull-to-refresh list beneath a tall transparent header spacer and
 * pages through them by cursor. onCreate builds the item list, its adapter and a paging wrapper;
 * onActivityCreated finds the list, wires listeners, adds the spacer and loads the first page.
 * Pulling up loads the next page after the last catch id. Results arrive through CatchLoadCallback
 * and CatchListErrorCallback, which read listView, items and adapter directly, so those fields
 * stay package-visible. Delete events from the event bus prune matching rows.
 */
package cn.com.dalnemex.fish.ui.list;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.CatchListAdapter;
import cn.com.dalnemex.fish.adapter.PagingHelper;
import cn.com.dalnemex.fish.callback.CatchActionListener;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.event.AppEvents.CatchDeleteEvent;
import cn.com.dalnemex.fish.model.CatchSummary;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CatchListFragment2 extends BaseListFragment implements AbsListView.OnScrollListener, CatchActionListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshListView.OnHeaderScrollListener {

    /**
     * Package-visible because the load and error callbacks call onRefreshComplete on it.
     */
    PullToRefreshListView listView;

    private View headerView;
    CatchListAdapter adapter;
    private PagingHelper wrapper;
    /**
     * Shared list backing the adapter; CatchLoadCallback clears and appends to it, and
     * onCatchDeleted removes from it, each followed by notifyDataSetChanged.
     */
    List<CatchSummary> items;

    private boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for bus events such as catch deletions; the matching unregister is in
        // onDestroy, so both must stay in the same lifecycle pair.
        ApiManager.getInstance().getClient().getEventBus().register(this);
        this.items = new ArrayList<CatchSummary>();
        adapter = new CatchListAdapter(getActivity(), R.layout.view_catch_common, items);
        // The list view is given this wrapper, not the bare adapter, so notifying the adapter is
        // what refreshes rows.
        wrapper = new PagingHelper(getActivity(), adapter, 4, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_inlist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView only returns the inflated layout after onCreateView, so lookup and setup must
        // wait until this callback.
        findListView();
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiManager.getInstance().getClient().getEventBus().unregister(this);
    }

    private void findListView() {
        listView = (PullToRefreshListView) getView().findViewById(R.id.lv_content);
    }

    private void setupList() {
        listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        listView.getRefreshableView().setDividerHeight(0);
        // Only pull-up is enabled, which triggers onPullUpToRefresh and the next-page load.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        bindListeners();
        // The header is added before setAdapter, which older ListView versions require for
        // addHeaderView.
        addHeaderSpacer();
        listView.setAdapter(wrapper);
        loadData(true);
    }

    private void bindListeners() {
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setOnHeaderScrollListener(this);
    }

    private void addHeaderSpacer() {
        headerView = new LinearLayout(getActivity());
        // Spacer height is three quarters of the screen width plus 42dp; on a 1080 px wide screen
        // at density 3 that is 810 + 126 = 936 px.
        int height = Float.valueOf(getResources().getDisplayMetrics().widthPixels * 0.75f
                + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics()))
                .intValue();
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        headerView.setLayoutParams(params);
        // Passing false makes the spacer unselectable, so taps on it are not treated as item
        // clicks.
        listView.getRefreshableView().addHeaderView(headerView, null, false);
    }

    @Override
    public void onPositionChanged(int offset) {
        // A nonzero offset always pins list position 2 that many pixels from the top; a zero
        // offset does so only when the list is still above position 2, leaving a list scrolled
        // further down where it is.
        if (offset != 0) {
            listView.getRefreshableView().setSelectionFromTop(2, offset);
        } else if (listView.getRefreshableView().getFirstVisiblePosition() < 2) {
            listView.getRefreshableView().setSelectionFromTop(2, offset);
        }
    }

    @Override
    public void onHeaderScroll(boolean collapsed, boolean fromPull, int scroll) {
        // Only header changes caused by a pull are forwarded to the scroll listener.
        if (scrollListener != null && fromPull) {
            scrollListener.onHeaderChanged(collapsed, scroll, getScrollOffset());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount, getScrollOffset());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    private void loadData(boolean refresh) {
        // A refresh or an empty list sends a null cursor for the first page; otherwise the last
        // loaded catch id is the cursor, e.g. items A, B, C send C's id.
        String catchId = (refresh || items == null || items.size() == 0) ? null : items.get(items.size() - 1)
                .getCatchId();
        // Each call makes a fresh CatchLoadCallback carrying the refresh flag, which decides
        // whether the result replaces or extends items.
        ApiManager.getInstance().listUserCatches(getRequestKey(), getScrollOffset(), catchId,
                new CatchLoadCallback(this, refresh), new CatchListErrorCallback(this), null);
    }

    @Override
    public void onCatchDeleted(CatchDeleteEvent event) {
        // Bus events can arrive after the screen is gone; updating the list then is skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }

        // Matches are gathered first and removed afterwards because removing from items inside the
        // for-each would throw ConcurrentModificationException; every row with the same id is
        // removed.
        List<CatchSummary> matched = new ArrayList<CatchSummary>();
        for (CatchSummary summary : items) {
            if (TextUtils.equals(summary.getCatchId(), event.getCatchId())) {
                matched.add(summary);
            }
        }
        if (matched.size() > 0) {
            for (CatchSummary summary : matched) {
                items.remove(summary);
            }
            // The adapter is notified only when at least one row was removed.
            adapter.notifyDataSetChanged();
        }
    }

}
