/*
 * Cache callback for PagedPullList.loadData. With nothing cached, it requests a page with the page
 * view as listener. Otherwise it shows the cached list, then reloads through the pull proxy when a
 * refresh is asked for or the data was not in memory.
 */
package com.galleno.lib.paging;

import lib.common.model.cache.CacheDataHook;
import lib.common.model.json.JSONArray;

class CacheLoadHook implements CacheDataHook {
	final PagedPullList owner;

	CacheLoadHook(PagedPullList owner, boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}

	private final boolean refresh;

	@Override
	public void onNoData() {
		owner.requestPage(owner.page);
	}

	@Override
	public void onDataLoaded(boolean inMemory, Object services) {
		owner.page.showNext();
		owner.items = (JSONArray) services;
		owner.showItems(owner.items);
		if (refresh || !inMemory)
			owner.requestPage(owner.proxy);
	}

	@Override
	public Object deserializeData(String serializedData) {
		JSONArray array = new JSONArray(serializedData);
		return array.length() <= 0 ? null : array;
	}

}
