/*
 * Fills the home fragment's weather header from a successful weather response.
 */
package cn.com.dalnemex.fish.ui.list;

import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.WeatherInfo;
import cn.com.dalnemex.fish.util.CommonUtils2;

import lib.common.model.json.JSONObject;

class WeatherResponseHandler extends ApiCallback {
	final HomeFragment2 homeFragment;
	
	WeatherResponseHandler(HomeFragment2 homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	@Override
	protected void onSuccess(Object object) {
		
		// The fragment can outlive its activity while the request is in flight, so a detached or
		// finishing screen is left untouched.
		if (homeFragment.getActivity() == null || homeFragment.getActivity().isFinishing() ) {
			return;
		}
		
		if (object != null) {
			JSONObject data = (JSONObject) object;
			
			// Stored even when there is no today data, so a tap on the weather view can still pass
			// it on.
			homeFragment.weatherInfo = new WeatherInfo(data);
			
			// Without today data the loading view stays and the panels stay hidden.
			if (homeFragment.weatherInfo.getTodayJson() != null) {
				
				homeFragment.loadingView.setVisibility(View.GONE);
				
				homeFragment.exponentView.setVisibility(View.VISIBLE);
				homeFragment.fishWeatherView.setVisibility(View.VISIBLE);
				homeFragment.weatherCodeView.setVisibility(View.VISIBLE);
				// The "dyc" value must be an integer string; Integer.valueOf throws on anything
				// else.
				homeFragment.dycProgress.setIndex(Integer.valueOf(homeFragment.weatherInfo.getTodayJson().getString("dyc")));
				homeFragment.curTempView.setText(homeFragment.weatherInfo.getTodayJson().getString("curTemp"));
				homeFragment.patternView.setText(homeFragment.weatherInfo.getTodayJson().getString("pat")+homeFragment.getResources().getString(R.string.content_pat));
				homeFragment.windView.setText(homeFragment.weatherInfo.getTodayJson().getString("feng"));
				// Turns the icon hex code into a character drawn with the icon typeface set in
				// bindViews.
				homeFragment.weatherCodeView.setText(CommonUtils2.hexToChar(homeFragment.weatherInfo.getTodayJson().getString("icon")));				
			}
			
		}
	} 

}
