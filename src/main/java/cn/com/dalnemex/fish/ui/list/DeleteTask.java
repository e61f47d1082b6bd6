/*
 * API callback run after a catch is deleted: it shows the delete-success message and then posts a
 * CatchDeleteEvent carrying the catch id on the client event bus.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;

class DeleteTask extends ApiCallback {
    final HomeFragment fragment;
    private final String catchId;

    DeleteTask(HomeFragment fragment, String catchId) {
        this.fragment = fragment;
        this.catchId = catchId;
    }

    @Override
    protected void onSuccess(Object resultData) {
        ApiManager
                .getInstance()
                .getClient()
                .getInfoHandler()
                .showMessage(fragment.getString(R.string.content_delete_success));

        // Failures from posting the event are printed and swallowed, so the success message
        // already shown is not undone.
        try {
            ApiManager.getInstance().getClient().getEventBus()
                    .post(new AppEvents.CatchDeleteEvent(catchId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
