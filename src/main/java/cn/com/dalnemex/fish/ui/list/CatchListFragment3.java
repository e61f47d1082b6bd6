/*
 * Shows a pull-to-refresh list of catch summaries fetched in blocks of 20 per page. onCreate
 * builds the item list, the adapter and the paging wrapper. onActivityCreated finds the list view,
 * binds listeners, adds a zero-height spacer header and issues the first load. Each load asks for
 * page*20 items, and CatchListCallback replaces the whole list with the reply, so paging grows one
 * request rather than appending. Scroll and header events are forwarded to the optional
 * scrollListener together with the stored scroll offset.
 */
package cn.com.dalnemex.fish.ui.list;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.CatchListAdapter;
import cn.com.dalnemex.fish.adapter.PagingHelper;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.CatchSummary;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CatchListFragment3 extends BaseListFragment implements AbsListView.OnScrollListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshListView.OnHeaderScrollListener {
	
	////////////////////////////////////////////////////////////////////////
	// Data members
	private boolean loaded = false;
	/**
	 * Current page, starting at 1; pulling down resets it and pulling up increments it before
	 * loading, and CatchListCallback reads it to report the requested size.
	 */
	int page=1;
	
	CatchListAdapter adapter;
	private PagingHelper pagingHelper;
	////////////////////////////////////////////////////////////////////////
	// Views
	PullToRefreshListView listView;
	/**
	 * Shared with CatchListCallback, which clears and refills it in place; the adapter was built
	 * on this same instance, so it must not be reassigned.
	 */
	List<CatchSummary> catchItems;
	
	////////////////////////////////////////////////////////////////////////
	// View bindings
	private View headerView;
	
	////////////////////////////////////////////////////////////////////////
	// Overrides
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		catchItems = new ArrayList<CatchSummary>();
		adapter = new CatchListAdapter(getActivity(),R.layout.view_catch_common,catchItems);
		// The list view is bound to this wrapper around adapter, not to adapter directly.
		pagingHelper=new PagingHelper(getActivity(),adapter,4, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_inlist, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setupListView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!loaded) {
			loaded = true;
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	// Setup
	private void initView() {
		listView = (PullToRefreshListView) getView().findViewById(R.id.lv_content);
	}
	
	private void setupListView() {
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		
		bindListeners();
		
		addHeaderSpacer();
		
		listView.setAdapter(pagingHelper);
		
		loadPage(page);
	}
	
	private void bindListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		listView.setOnHeaderScrollListener(this);
	}
	
	private void addHeaderSpacer() {
		headerView = new LinearLayout(getActivity());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		headerView.setLayoutParams(layoutParams);
		// Zero-height, non-selectable header whose height setHeaderHeight later changes to push
		// the items down.
		listView.getRefreshableView().addHeaderView(headerView, null, false);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Callbacks
	@Override
	public void onPositionChanged(int position) {
		// Pins list position 2 at the given pixel offset from the top. It skips this only when the
		// offset is 0 and the list already starts at position 2 or later, so a zero offset does
		// not scroll the list back.
		if (position != 0 || listView.getRefreshableView().getFirstVisiblePosition() < 2) {
			listView.getRefreshableView().setSelectionFromTop(2, position);
		}
	}
	
	@Override
	public void onHeaderScroll(boolean target, boolean top, int headerHeight) {
		if (scrollListener != null&&top) {
			scrollListener.onHeaderChanged(target, headerHeight, getScrollOffset());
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
	
	////////////////////////////////////////////////////////////////////////
	// Network
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		this.loadPage(page);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increments, so going from page 1 to page 2 requests 40 items; the reply replaces the
		// list rather than appending to it.
		this.loadPage(++page);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Public
	public void setHeaderHeight(int height) {
		// headerView exists only after onActivityCreated has run setupListView, so a call before
		// then fails on a null view.
		AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
		layoutParams.height = height;
		headerView.setLayoutParams(layoutParams);
	}

	
	private void loadPage(int page) {
		ApiManager.getInstance().listGroundCatchPics(getRequestKey(),page*20, new CatchListCallback(this), new CatchListErrorCallback2(this), null);
	}
	
}
