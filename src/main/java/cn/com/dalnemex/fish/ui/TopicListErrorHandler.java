package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

/**
 * Error listener for the topic list page that forwards only the status code to ErrorHandler.
 */
class TopicListErrorHandler implements ErrorListener {

	final TopicListPage page;

	TopicListErrorHandler(TopicListPage page) {
		this.page = page;
	}

	@Override
	public void onError(int status, String message) {
		ErrorHandler.handleError(status);
	}
}
