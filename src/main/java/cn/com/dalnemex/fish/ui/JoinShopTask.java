/*
 * Handles the server reply to joining a shop. It switches the store detail screen to the followed
 * state, shows the new fan count, saves shop_count in user info and then shows a success message.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONObject;

class JoinShopTask extends ApiCallback {

	final StoreDetailActivity activity;

	JoinShopTask(StoreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object result) {
		// A null reply changes nothing on the screen or in user info.
		if (result != null) {
			JSONObject shop = (JSONObject) result;
			activity.joinButton.setText(activity.getString(R.string.content_has_add));
			// ExitShopTask sets this back to false when the user leaves.
			activity.isFollowed = true;
			activity.fansText.setText(shop.getString("shop_fans_count")
					+ activity.getString(R.string.content_people_add));
			ApiManager.getInstance().getClient().putUserInfo("shop_count", shop.getString("shop_count"));
			ApiManager.getInstance().getClient().getInfoHandler()
					.showMessage(activity.getString(R.string.content_add_success));
		}
	}
}
