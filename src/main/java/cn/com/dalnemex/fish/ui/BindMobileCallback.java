/*
 * Handles a successful mobile-binding response. It stores the returned session and user ids as a
 * login, saves the fish number, notifies listeners on the event bus and syncs the chat login, then
 * closes the binding screen with RESULT_OK.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;

import cn.com.dalnemex.fish.R;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;

import lib.common.model.json.JSONObject;

class BindMobileCallback extends ApiCallback {

	final BindMobileActivity activity;

	BindMobileCallback(BindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object response) {
		// A null response does nothing at all: the submit button is not reset and the screen stays
		// open.
		if (response != null) {
			JSONObject result = (JSONObject) response;
			ApiManager
					.getInstance()
					.getClient()
					.onSuccessLogin(result.getString("session_id"),
							result.getString("u_id"));
			String fishNumber = result.getString("fish_number");
			ApiManager.getInstance().getClient()
					.putUserInfo("fish_number", fishNumber);
			// A failure while posting the event is only printed, so the message, chat sync and
			// finish still run.
			try {
				ApiManager.getInstance().getClient().getEventBus()
						.post(new AppEvents.CatchDeletedEvent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			ApiManager.getInstance().getClient().getInfoHandler().showMessage(
					activity.getString(R.string.content_modify_success));

			// Runs after the client has stored the new session and user id above.
			ChatManager.getInstance().syncLogin();
			activity.submitButton.reset();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
