// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (not served by a registry): the account
// a platform has on this device (token and user id), kept in the app's preferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PlatformDb {
	private final SharedPreferences prefs;

	PlatformDb(Context context, String platformName) {
		prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String getToken() {
		return prefs.getString("token", null);
	}

	public void putToken(String token) {
		prefs.edit().putString("token", token).commit();
	}

	public String getUserId() {
		return prefs.getString("userId", null);
	}

	public void putUserId(String userId) {
		prefs.edit().putString("userId", userId).commit();
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getUserId());
	}

	public void removeAccount() {
		prefs.edit().clear().commit();
	}
}
