/*
 * When the user confirms leaving a shop, posts params to user/shop_friend_cancel with an
 * ExitShopTask as the result callback. While the request runs, a LoadingDialog shows the exiting
 * text.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;

import lib.common.model.json.JSONObject;

class ExitShopConfirmListener implements DialogInterface.OnClickListener {

	final StoreDetailActivity activity;
	private final JSONObject params;

	ExitShopConfirmListener(StoreDetailActivity activity, JSONObject params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// TextRequest is an inner class of the object that getIcc returns, which is why it is
		// created with the qualified new.
		ApiManager
				.getInstance()
				.getClient()
				.getIcc()
				.new TextRequest().append("user/shop_friend_cancel", params, new ExitShopTask(this)).send(
						new LoadingDialog(activity, activity.getString(R.string.content_exiting)));
	}
}
