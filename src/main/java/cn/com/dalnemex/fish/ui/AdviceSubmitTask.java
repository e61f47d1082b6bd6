/*
 * On a successful advice submission, clears the advice input and shows the thanks text through the
 * client's info handler.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;

class AdviceSubmitTask extends ApiCallback {

	final SettingAdviceActivity activity;

	AdviceSubmitTask(SettingAdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object result) {
		// Writes straight to the activity's adviceInput field, so that field must be set before
		// this callback fires.
		activity.adviceInput.setText("");
		ApiManager.getInstance().getClient().getInfoHandler().showMessage(activity.getString(R.string.content_thanks));
	}
}
