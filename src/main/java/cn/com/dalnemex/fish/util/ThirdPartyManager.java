package cn.com.dalnemex.fish.util;

import android.app.Application;

/**
 * Holds the application for the third-party modules (sign-in and sharing) started in App.
 */
public class ThirdPartyManager {

	private static final ThirdPartyManager instance = new ThirdPartyManager();

	private Application application;

	public static ThirdPartyManager getInstance() {
		return instance;
	}

	public void init(Application application) {
		this.application = application;
	}
}
