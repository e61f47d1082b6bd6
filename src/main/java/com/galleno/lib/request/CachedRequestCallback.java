/*
 * Contract for CachedRequest and its sub-requests: cache hook events, plus the path, params, cache
 * key, cacheability and result listener used to build each call.
 */
package com.galleno.lib.request;

import lib.common.model.cache.CacheDataHook;
import lib.common.model.json.JSONObject;

import com.galleno.lib.callbacks.ErrorListener;

public interface CachedRequestCallback extends CacheDataHook {
	boolean isCacheable();
	/** 如果在onDataLoaded中返回false，将不发送服务器请求*/
	boolean acceptData(Object services, DataSource source);
	JSONObject getParams();
	String getCacheKey();
	String getApiPath();
	ErrorListener getResultListener();
}
