/*
 * Server response handler for CachedRequest and its sub-requests. The callback's acceptData sees
 * the data first, with source SERVER. Only accepted data with a cache key is saved, together with
 * the callback's cacheable flag.
 */
package com.galleno.lib.request;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;

class CacheSavingHandler extends ResponseHandler {
	final CachedRequest owner;

	CacheSavingHandler(CachedRequest owner, PublishSuite context, CachedRequestCallback hook) {
		super(context);
		this.owner = owner;
		this.hook = hook;
	}

	private final CachedRequestCallback hook;

	@Override
	protected void onData(Object object) {
		if (hook.acceptData(object, DataSource.SERVER) && hook.getCacheKey() != null)
			owner.context.getCacheDataManager().saveCache(hook.getCacheKey(), object, hook.isCacheable());
	}
}
