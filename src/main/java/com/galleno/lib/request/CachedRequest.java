/*
 * Runs a main request plus sub-requests as one batched TextRequest. execute builds the request and
 * asks the cache. With nothing cached, onNoData appends every call. Otherwise onDataLoaded shows
 * the data and appends only the calls whose acceptData returns true. Each keyed sub is first
 * loaded from the cache.
 */
package com.galleno.lib.request;

import android.view.View;

import java.util.LinkedList;
import java.util.List;

import com.galleno.lib.publish.PublishSuite;

import lib.android.widget.RequestListenPage;
import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.communication.interfaces.RequestLiveListener;

public abstract class CachedRequest implements View.OnClickListener, CachedRequestCallback {
	protected PublishSuite context;
	protected RequestListenPage page;
	private List<SubRequest> subs;

	public CachedRequest(PublishSuite context, RequestListenPage page) {
		this.context = context;
		this.page = page;
		if (page != null)
			page.setOnClickRetryListener(this);
		subs = new LinkedList<SubRequest>();
	}

	private IntegratedCommunicationClient.TextRequest request;
	private RequestLiveListener liveListener;

	public CachedRequest addSubRequest(SubRequest sub) {
		subs.add(sub);
		return this;
	}

	public void execute() {
		request = context.getIcc().new TextRequest();
		if (getCacheKey() == null)
			onNoData();
		else
			context.getCacheDataManager().getData(getCacheKey(), this);
		// The batch is sent only after the cache lookup call returns. By then, any calls appended
		// through the callbacks are part of it.
		request.send(liveListener);
	}

	/**
	 * This only appends the call to the shared request. The callback supplies the path, params and
	 * error listener, and a CacheSavingHandler saves the result.
	 */
	private void sendRequest(CachedRequestCallback cb) {
		request.append(cb.getApiPath(), cb.getParams(),
				new CacheSavingHandler(this, context, cb).setErrorListener(cb.getResultListener()));
	}

	@Override
	public void onDataLoaded(boolean inMemory, Object services) {
		if (page != null)
			page.showNext();
		if (acceptData(services, inMemory ? DataSource.MEMORY : DataSource.LOCAL))
			sendRequest(this);
		// When data is found in the cache, the subclass's listener replaces the page, because the
		// page has already moved past its first child.
		liveListener = createLiveListener();
		for (SubRequest sub : subs) {
			if (sub.getCacheKey() == null)
				sendRequest(sub);
			else
				context.getCacheDataManager().getData(sub.getCacheKey(), sub);
		}
	}

	protected abstract RequestLiveListener createLiveListener();

	@Override
	public void onNoData() {
		sendRequest(this);
		// Nothing is cached here, so the page itself listens to the request.
		liveListener = page;
		for (SubRequest sub : subs)
			sendRequest(sub);
	}

	@Override
	public void onClick(View view) {
		execute();
	}

	public abstract class SubRequest implements CachedRequestCallback {

		@Override
		public void onDataLoaded(boolean inMemory, Object services) {
			if (acceptData(services, inMemory ? DataSource.MEMORY : DataSource.LOCAL))
				sendRequest(this);
		}

		@Override
		public void onNoData() {
			// Unlike the main request, a sub with an empty cache still gets acceptData with null
			// before its server call.
			acceptData(null, DataSource.LOCAL);
			sendRequest(this);
		}
	}
}
