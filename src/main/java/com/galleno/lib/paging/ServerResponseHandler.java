/*
 * Handles a successful page response. When loading more by primary key, the parsed items are
 * appended to the list. Otherwise they replace it. The list is then shown and, if a cache key
 * exists, saved to the cache.
 */
package com.galleno.lib.paging;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;

import lib.common.model.json.JSONArray;

class ServerResponseHandler extends ResponseHandler {
	final PagedPullList owner;

	ServerResponseHandler(PagedPullList owner, PublishSuite context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onData(Object object) {
		JSONArray items = owner.parseItems(object);
		if (owner.loadMore && owner.idKey != null) {
			if (items != null)
				for (int i = 0; i < items.length(); i++)
					owner.items.put(items.get(i));
		} else
			owner.items = items;
		owner.showItems(items);
		if (owner.cacheKey != null) {
			owner.context.getCacheDataManager().saveCache(owner.cacheKey, owner.items, owner.cacheLocal);
		}
	}

}
