/*
 * Reports a failed weather request's status code to the shared error handler.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class WeatherErrorHandler implements ErrorListener {
	final HomeFragment2 homeFragment;
	
	WeatherErrorHandler(HomeFragment2 homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	@Override
	public void onError(int statusCode, String url) {
		ErrorHandler.handleError(statusCode);
	}

}
