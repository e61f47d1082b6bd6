/*
 * After a successful claim request, broadcasts a position-changed event for the ground id, shows
 * the claim-applied message and closes the activity.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;

class GroundClaimSuccessHandler extends ApiCallback {
    final GroundClaimActivity activity;

    GroundClaimSuccessHandler(GroundClaimActivity groundClaimActivity) {
        this.activity = groundClaimActivity;
    }

    @Override
    protected void onSuccess(Object obj) {
        // A failing event post is only printed, so the message and finish still happen.
        try {
            ApiManager.getInstance().getClient().getEventBus().post(new AppEvents.FishPosChangedEvent(this.activity.groundId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiManager.getInstance().getClient().getInfoHandler().showMessage(this.activity.getString(R.string.content_claim_applyed));
        this.activity.finish();
    }
}
