/*
 * Handles the server reply to leaving a shop. It sets the store detail screen back to the
 * unfollowed state, shows the new fan count and a success message, and saves the returned
 * shop_count in user info.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONObject;

class ExitShopTask extends ApiCallback {

	final ExitShopConfirmListener parent;

	ExitShopTask(ExitShopConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	protected void onSuccess(Object result) {
		// A null reply skips every update, so the button text and isFollowed keep their values.
		if (result != null) {
			// The reply must be a JSONObject that carries shop_fans_count and shop_count.
			JSONObject shop = (JSONObject) result;
			parent.activity.joinButton.setText(parent.activity.getString(R.string.content_add_fans));
			// Mirrors JoinShopTask, which sets this flag to true.
			parent.activity.isFollowed = false;
			parent.activity.fansText.setText(shop.getString("shop_fans_count")
					+ parent.activity.getString(R.string.content_people_add));
			ApiManager.getInstance().getClient().getInfoHandler()
					.showMessage(parent.activity.getString(R.string.content_exit_success));
			ApiManager.getInstance().getClient().putUserInfo("shop_count", shop.getString("shop_count"));
		}
	}
}
