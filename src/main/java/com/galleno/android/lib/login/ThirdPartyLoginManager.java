package com.galleno.android.lib.login;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in with a third-party platform. The platform keeps the token and user id it was given
 * (platform.getDb()); the listener hears the outcome on the main thread.
 */
public class ThirdPartyLoginManager {

	public interface ThirdPartyLoginListener {
		void onComplete(Platform platform, HashMap<String, Object> result);

		/** Authorisation failed or was cancelled. */
		void onFailure();
	}

	private static final ThirdPartyLoginManager INSTANCE = new ThirdPartyLoginManager();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ThirdPartyLoginManager getInstance() {
		return INSTANCE;
	}

	public void login(Platform platform, final ThirdPartyLoginListener listener) {
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform p, int action, final HashMap<String, Object> result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(p, result);
					}
				});
			}

			@Override
			public void onError(Platform p, int action, Throwable t) {
				fail(listener);
			}

			@Override
			public void onCancel(Platform p, int action) {
				fail(listener);
			}
		});
		platform.authorize();
	}

	private void fail(final ThirdPartyLoginListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure();
			}
		});
	}

	/**
	 * Forgets the sign-in of every platform.
	 */
	public void logout() {
		for (Platform platform : ShareSDK.getPlatformList())
			platform.removeAccount(true);
	}

	/**
	 * Forgets the sign-in of the platform with this name.
	 */
	public void unbind(String platformName) {
		ShareSDK.getPlatform(platformName).removeAccount(true);
	}
}
