package cn.com.dalnemex.fish.callback;

import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.lib.publish.ResponseHandler;

/**
 * The app's response handler: a successful answer's data (a JSONObject or JSONArray) reaches
 * onSuccess on the main thread; an error code goes to the error listener set on it.
 */
public abstract class ApiCallback extends ResponseHandler {

	public ApiCallback() {
		super(ApiManager.getInstance().getClient());
	}

	@Override
	protected void onData(Object data) {
		onSuccess(data);
	}

	protected abstract void onSuccess(Object data);
}
