/*
 * Shows a ranked list of users for the request key, loaded in growing blocks of 20. onCreate
 * creates the user list and adapter. onActivityCreated finds the list view, enables pull-up only,
 * binds listeners, adds a zero-height spacer header and issues the first load. Every load asks for
 * the current user count plus 20, and RankListCallback replaces the whole list with the reply.
 * Tapping a row opens UserActivity2 for that user, and scroll and header events go to the optional
 * scrollListener.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.RankAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.User;
import cn.com.dalnemex.fish.ui.UserActivity2;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BaseListFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshListView.OnHeaderScrollListener {
	
	////////////////////////////////////////////////////////////////////////
	// Data members
	private boolean loaded = false;
	
	RankAdapter adapter;
	/**
	 * Shared with RankListCallback, which clears and refills it in place. The adapter holds this
	 * same instance, and its size sets the next request count.
	 */
	List<User> users;
	
	////////////////////////////////////////////////////////////////////////
	// Views
	PullToRefreshListView listView;
	
	////////////////////////////////////////////////////////////////////////
	// View bindings
	private View headerView;
	
	////////////////////////////////////////////////////////////////////////
	// Overrides
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		users = new ArrayList<User>();
		adapter = new RankAdapter(getActivity(),R.layout.item_rank, users);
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
		// Only pull-up from the end is enabled here, so onPullUpToRefresh is the gesture that can
		// fire after setup.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		bindListeners();
		
		addHeaderSpacer();
		
		listView.setAdapter(adapter);
		loadUsers(true);
	}
	
	private void bindListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		listView.setOnHeaderScrollListener(this);
		listView.setOnItemClickListener(this);
	}
	
	private void addHeaderSpacer() {
		headerView = new LinearLayout(getActivity());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		headerView.setLayoutParams(layoutParams);
		// Zero-height, non-selectable header that setHeaderHeight resizes to push the rows down.
		listView.getRefreshableView().addHeaderView(headerView, null, false);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Callbacks
	@Override
	public void onPositionChanged(int position) {
		// Pins list position 2 at the given offset from the top, unless the offset is 0 and the
		// list already starts at position 2 or later.
		if (position != 0 || listView.getRefreshableView().getFirstVisiblePosition() < 2) {
			listView.getRefreshableView().setSelectionFromTop(2, position);
		}
	}
	
	@Override
	public void onHeaderScroll(boolean target, boolean top, int headerHeight) {
		if (scrollListener != null && top) {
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
		loadUsers(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadUsers(false);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Public
	public void setHeaderHeight(int height) {
		// headerView is created in setupListView, so this must run after onActivityCreated.
		AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
		layoutParams.height = height;
		headerView.setLayoutParams(layoutParams);
	}

	
	private void  loadUsers(boolean cleared) {
		// The count is sent as a decimal string. The first load asks for "20", and with 20 users
		// loaded the next asks for "40"; each reply replaces the list instead of appending.
		ApiManager.getInstance().listGroundTops(getRequestKey(),new StringBuilder(String.valueOf(users.size()+20)).toString(), new RankListCallback(this), new RankListErrorCallback(this), null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Converts the list position into an index into users by removing the header rows, which
		// include the spacer added in addHeaderSpacer.
		position -= listView.getRefreshableView().getHeaderViewsCount();
		Intent i = new Intent(getActivity(), UserActivity2.class);
		// The chosen user's id travels under the extra key o_uid.
		i.putExtra("o_uid", users.get(position).getUId());
		startActivity(i);
	}
}
