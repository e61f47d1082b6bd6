/*
 * Drives a pull-to-refresh list backed by a cached request. It keeps the loaded rows in one
 * JSONArray, builds the paging params for each load, and decides after each result whether pulling
 * up may load more. setParamsAndLoad must come first, since loadPage writes into the params object
 * it supplies. Server data either replaces the list or, when loading more by key, is appended, and
 * the result is saved under the cache key. Cached or memory data replaces the list, and the
 * subclass's filterResult decides the return value.
 */
package com.teldetec.api.lib.account;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.view.RequestListenPullViewProxy;
import lib.android.widget.RequestListenPage;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public abstract class ListPage<T extends AbsListView> extends CachedRequest //
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<T> {

    private final RequestListenPullViewProxy proxy;

    private BaseAdapter adapter;

    private JSONArray items;

    private String pageKeyField;

    private PullToRefreshBase<T> pullView;

    PullToRefreshBase.Mode refreshMode;

    /**
     * Both default to 20 when zero or negative. pageSize*maxCount is the row count at which
     * pulling up is turned off, which is 400 by default.
     */
    private int pageSize, maxCount;

    /**
     * Set for every load and read by acceptData to choose between appending and replacing.
     */
    private boolean loadMore;

    private JSONObject params;

    public ListPage(PublishSuite context, RequestListenPage page, PullToRefreshBase<T> pullView, String pageKeyField,
            int pageSize, int maxCount) {
        super(context, page);
        this.pageKeyField = pageKeyField;
        this.pullView = pullView;
        this.maxCount = maxCount > 0 ? maxCount : 20;
        this.pageSize = pageSize > 0 ? pageSize : 20;
        pullView.setOnRefreshListener(this);
        pullView.setMode(PullToRefreshBase.Mode.BOTH);
        final T view = pullView.getRefreshableView();
        view.setOnItemClickListener(this);
        items = new JSONArray();
        adapter = createAdapter();
        view.setAdapter(adapter);
        proxy = new ListPullViewProxy(this, pullView, context);
    }

    protected abstract BaseAdapter createAdapter();

    public void setParamsAndLoad(JSONObject params) {
        this.params = params;
        loadPage(false);
    }

    private void loadPage(boolean loadMore) {
        this.loadMore = loadMore;
        if (this.loadMore) {
            if (pageKeyField == null) {
                // Without a key field the whole list is fetched again, one page larger. With 40
                // items and pageSize 20 the limit becomes 60, and the response replaces items.
                params.put("page_limit", items.length() + pageSize);
            } else {
                // The last loaded item's key field is sent as max_id, so items must be non-empty
                // here.
                final JSONObject bean = items.getJSONObject(items.length() - 1);
                params.put("max_id", bean.get(pageKeyField));
            }
        } else {
            // A fresh load drops any max_id left over from a load-more and asks for just the first
            // page.
            params.remove("max_id");
            params.put("page_limit", pageSize);
        }
        execute();
    }

    public void refresh() {
        loadPage(false);
    }

    protected void onDataLoaded2() {

    }

    protected String getEmptyText() {
        return "暂无数据";
    }

    @Override
    public JSONObject getParams() {
        return params;
    }

    @Override
    public boolean acceptData(Object data, DataSource source) {
        if (source == DataSource.SERVER) {
            JSONArray array = parseArray(data);
            if (loadMore && pageKeyField != null) {
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        items.put(array.get(i));
                    }
                }
            } else {
                items = array;
            }
            updateView(array);
            if (getCacheKey() != null) {
                // Saves the whole merged list rather than only the new page, so the cache restores
                // every loaded row.
                context.getCacheDataManager().saveCache(getCacheKey(), items, isCacheable());
            }
            return false;
        } else {
            // Non-server data is the array built by deserializeData, and it replaces the list
            // outright.
            items = (JSONArray) data;
            updateView(items);
            return filterResult(source == DataSource.MEMORY);
        }
    }

    private void updateView(JSONArray array) {
        if (items.length() == 0) {
            page.showNoData(getEmptyText());
        } else {
            // pulling up is only offered while the last page was full and the limit is not reached
            if (array.length() == 0 || array.length() % pageSize != 0
                    || items.length() >= (pageSize * maxCount)) {
                refreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
            } else {
                refreshMode = PullToRefreshBase.Mode.BOTH;
            }
            // The view flips to the next child and applies the mode only while the first child is
            // displayed. After that, refreshMode is picked up through
            // ListPullViewProxy.getRefreshMode.
            if (page.getDisplayedChild() == 0) {
                page.showNext();
                pullView.setMode(refreshMode);
            }
        }
        adapter.notifyDataSetChanged();
        onDataLoaded2();
    }

    protected abstract boolean filterResult(boolean isMemory);

    @Override
    public Object deserializeData(String data) {
        final JSONArray array = new JSONArray(data);
        // An empty array is returned as null rather than as an empty list.
        return array.length() > 0 ? array : null;
    }

    @Override
    protected RequestLiveListener createLiveListener() {
        return proxy;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
        // Reloads only when the view is actually in the REFRESHING state.
        if (refreshView.getState() == PullToRefreshBase.State.REFRESHING) {
            loadPage(false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
        loadPage(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        T list = pullView.getRefreshableView();
        if (list instanceof ListView) {
            // Header views shift positions, so they are subtracted before indexing items.
            // Positions that fall outside the list, such as headers or footers, are ignored.
            position -= ((ListView) list).getHeaderViewsCount();
        }
        if (position >= 0 && position < items.length()) {
            onItemSelected(items.getJSONObject(position));
        }
    }

    protected abstract void onItemSelected(JSONObject item);

    protected abstract JSONArray parseArray(Object data);

}
