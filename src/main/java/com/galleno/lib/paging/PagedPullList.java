/*
 * Drives a pull-to-refresh list backed by a JSONArray. loadData either requests at once or goes
 * through the cache via CacheLoadHook, and requestPage sends the API call. ServerResponseHandler
 * then stores the parsed items and calls showItems. Pulling down reloads from the start. Pulling
 * up sets loadMore and fetches more rows. The fields items, loadMore, mode and params are shared
 * with the helper classes. requestPage writes into params, which loadData sets.
 */
package com.galleno.lib.paging;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

import lib.android.entity.JsonArrayAdapter;
import lib.android.view.RequestListenPullViewProxy;
import lib.android.widget.RequestListenPage;
import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/** 带分页、下拉刷新加载处理 */
@Deprecated
public abstract class PagedPullList<T extends AbsListView> implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<T> {
	private static final String pageLimitKey = "page_limit";
	private static final String maxIdKey = "max_id";

	public interface DataListener {
		void onItemsChanged(JSONArray items);
	}

	/**
	 * This adapter is an inner class so that it always reads the list's current items field, even
	 * after ServerResponseHandler replaces that array.
	 */
	public abstract class DataAdapter extends JsonArrayAdapter {

		@Override
		protected JSONArray getData() {
			return items;
		}

		@Override
		public View getItemView(int index) {
			return null;
		}

	}

	PublishSuite context;
	private PullToRefreshBase<T> refreshView;
	RequestListenPage page;
	private String apiPath;
	private int pageSize, maxPages;
	String idKey;
	boolean cacheLocal;
	String cacheKey;
	boolean loadMore;

	private JSONObject params;
	private BaseAdapter adapter;
	JSONArray items;
	RequestListenPullViewProxy proxy;
	Mode mode;
	private DataListener dataListener;

	public PagedPullList(PullToRefreshBase<T> refreshView, RequestListenPage page, String api_url, String primaryKey,
			int pageSize, int requestMaxPages, boolean useLocalCache, PublishSuite context, String cacheKey) {
		refreshView.setMode(Mode.BOTH);
		this.refreshView = refreshView;
		this.page = page;
		this.page.setOnClickRetryListener(this);
		this.apiPath = api_url;
		// Non-positive arguments fall back to 20 pages and 20 items per page.
		if (requestMaxPages > 0)
			maxPages = requestMaxPages;
		else
			maxPages = 20;
		if (pageSize > 0)
			this.pageSize = pageSize;
		else
			this.pageSize = 20;
		this.idKey = primaryKey;
		this.cacheLocal = useLocalCache;
		this.context = context;
		this.cacheKey = cacheKey;
		// The proxy is the live listener for pull-driven requests, and it reads mode back through
		// getRefreshMode.
		this.proxy = new PullViewProxy(this, refreshView, context);
		refreshView.setOnRefreshListener(PagedPullList.this);

		T view = refreshView.getRefreshableView();
		view.setOnItemClickListener(this);
		items = new JSONArray();
		adapter = createAdapter();
		view.setAdapter(adapter);
	}

	protected abstract BaseAdapter createAdapter();

	public void loadData(boolean refresh, JSONObject params) {
		// The params that put returns are kept. requestPage later overwrites page_limit and max_id
		// in them on each request.
		this.params = params.put(pageLimitKey, pageSize);
		loadMore = false;
		if (cacheKey == null)
			requestPage(page);
		else
			context.getCacheDataManager().getData(cacheKey, new CacheLoadHook(this, refresh));
	}
	
	public void loadFirstPage() {
		loadMore = false;
		requestPage(proxy);
	}

	public JSONArray getItems() {
		return items;
	}

	public void setDataListener(DataListener dataListener) {
		this.dataListener = dataListener;
	}

	void requestPage(RequestLiveListener liveListener) {
		if (loadMore) {
			// Without a primary key, loading more asks for a bigger first page, and the response
			// then replaces items. For example, with pageSize 20 and 40 items loaded, page_limit
			// becomes 60.
			if (idKey == null)
				params.put(pageLimitKey, items.length() + pageSize);
			else {
				// With a primary key, the last item's id is sent as max_id and the response is
				// appended. This expects at least one loaded item.
				JSONObject item = items.getJSONObject(items.length() - 1);
				params.put(maxIdKey, item.get(idKey));
			}
		} else {
			// A fresh load drops max_id so that results start from the beginning again.
			params.put(pageLimitKey, pageSize);
			params.remove(maxIdKey);
		}
		IntegratedCommunicationClient.TextRequest req = context.getIcc().new TextRequest();
		req.append(apiPath, params, new ServerResponseHandler(this, context).setErrorListener(createResultListener()));
		req.send(liveListener);
	}

	protected abstract ErrorListener createResultListener();

	/**
	 * The parameter is the latest batch, while this.items is the whole list. Take pageSize 20 and
	 * maxPages 20: a full batch of 20 with 40 items in total keeps BOTH. A batch of 15, or a list
	 * of 400 items, allows only pull-down.
	 */
	void showItems(JSONArray items) {
		if (this.items.length() == 0) {
			page.showNoData("暂无数据");
		} else {
			if (items.length() != 0 && items.length() % pageSize == 0 && this.items.length() < pageSize * maxPages)
				mode = Mode.BOTH;
			else
				mode = Mode.PULL_FROM_START;
			// The mode is applied directly only when the page still shows its first child.
			// Otherwise the mode is just stored, and PullViewProxy returns it.
			if (page.getDisplayedChild() == 0) {
				page.showNext();
				refreshView.setMode(mode);
			}
		}
		adapter.notifyDataSetChanged();
		if (dataListener != null)
			dataListener.onItemsChanged(this.items);
	}

	protected abstract JSONArray parseItems(Object data);

	@Override
	public void onClick(View arg0) {
		// The retry click reruns loadData with refresh set and the last params.
		loadData(true, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		T t = refreshView.getRefreshableView();
		// Header rows count in the position, so they are subtracted. Positions outside items, such
		// as headers or footers, are ignored.
		if (t instanceof ListView)
			position -= ((ListView) t).getHeaderViewsCount();
		if (position < 0 || position >= items.length())
			return;
		onItemSelected(items.getJSONObject(position));
	}

	protected abstract void onItemSelected(JSONObject json);

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
		// Only a pull that reaches the REFRESHING state reloads the first page.
		if (refreshView.getState() == State.REFRESHING) {
			loadMore = false;
			requestPage(proxy);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
		loadMore = true;
		requestPage(proxy);
	}
}
