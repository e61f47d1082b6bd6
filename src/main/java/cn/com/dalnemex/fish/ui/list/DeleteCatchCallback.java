/*
 * Runs after a catch is deleted. It shows the delete-success message through the client's info
 * handler, then posts a CatchDeleteEvent with the id so the list can drop matching rows. An
 * exception from posting is printed and swallowed, and the message has already been shown.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.event.AppEvents.CatchDeleteEvent;
import cn.com.dalnemex.fish.callback.ApiCallback;

class DeleteCatchCallback extends ApiCallback {
	final CatchListFragment owner;

	private final String catchId;
	DeleteCatchCallback(CatchListFragment owner, String catchId) {
		this.owner = owner;
		this.catchId = catchId;
	}
	@Override
	protected void onSuccess(Object response) {
		ApiManager
		.getInstance()
		.getClient()
		.getInfoHandler().showMessage(owner.getString(R.string.content_delete_success));
		try {
			ApiManager.getInstance().getClient().getEventBus()
					.post(new CatchDeleteEvent(catchId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
