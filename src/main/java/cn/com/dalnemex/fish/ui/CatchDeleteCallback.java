/*
 * On a successful delete it shows a confirmation message, posts a CatchDeleteEvent carrying the
 * catch id on the client event bus, and closes the activity.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;

class CatchDeleteCallback extends ApiCallback {

    final CatchDetailActivity activity;

    CatchDeleteCallback(CatchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object data) {
        ApiManager.getInstance().getClient().getInfoHandler().showMessage(
                activity.getString(R.string.content_delete_success));
        // Any exception from posting the event is printed and swallowed, so the activity still
        // finishes.
        try {
            ApiManager.getInstance().getClient().getEventBus()
                    .post(new AppEvents.CatchDeleteEvent(activity.catchId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
