package cn.com.dalnemex.fish.api;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;

import lib.common.model.json.JSONObject;

/**
 * Answer of user/profile. The client has already stored the new profile; while an avatar upload may
 * still be pending (shouldUpdateAvatar false) local avatar files stay in the stored profile, and
 * shouldCallUpdateCallback tells the screens showing the profile to refresh.
 */
class ProfileUpdateCallback extends ApiCallback {

	private static final String[] AVATAR_KEYS = { "face_b", "face_m", "face_s" };

	final ApiManager manager;
	private final boolean shouldUpdateAvatar;
	private final boolean shouldCallUpdateCallback;
	private final String[] avatars = new String[AVATAR_KEYS.length];

	ProfileUpdateCallback(ApiManager manager, boolean shouldUpdateAvatar, boolean shouldCallUpdateCallback) {
		this.manager = manager;
		this.shouldUpdateAvatar = shouldUpdateAvatar;
		this.shouldCallUpdateCallback = shouldCallUpdateCallback;
		JSONObject info = manager.getClient().getUserInfo();
		if (info != null) {
			for (int i = 0; i < AVATAR_KEYS.length; i++) {
				avatars[i] = info.optString(AVATAR_KEYS[i]);
			}
		}
	}

	@Override
	protected void onSuccess(Object data) {
		if (!shouldUpdateAvatar) {
			for (int i = 0; i < AVATAR_KEYS.length; i++) {
				if (avatars[i] != null && !avatars[i].isEmpty() && !avatars[i].startsWith("http://")) {
					manager.getClient().putUserInfo(AVATAR_KEYS[i], avatars[i]);
				}
			}
		}
		if (shouldCallUpdateCallback) {
			try {
				manager.getClient().getEventBus().post(new AppEvents.FishPosChangedEvent(null));
			} catch (Exception e) {
				manager.getClient().getInfoHandler().handleException(e);
			}
		}
	}
}
