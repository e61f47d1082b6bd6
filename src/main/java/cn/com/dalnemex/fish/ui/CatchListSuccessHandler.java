/*
 * Handles a successful shop follow. It marks the relation on the activity, stores the returned
 * shop count in the client's user info, broadcasts a follow event with the shop's fan count, and
 * shows the post view if the activity is still alive.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.util.ErrorHandler;

import lib.common.model.json.JSONObject;

class CatchListSuccessHandler extends ApiCallback {
    final CatchListActivtiy activity;

    CatchListSuccessHandler(CatchListActivtiy catchListActivtiy) {
        this.activity = catchListActivtiy;
    }

    @Override
    protected void onSuccess(Object obj) {
        // Set before the null check, so even an empty result counts as followed.
        this.activity.shopRelation = true;
        if (obj != null) {
            JSONObject jSONObject = (JSONObject) obj;
            ApiManager.getInstance().getClient().putUserInfo("shop_count", jSONObject.getString("shop_count"));
            // A failed event post is only printed, so the post view check below still runs.
            try {
                ApiManager.getInstance().getClient().getEventBus().post(new AppEvents.FollowEvent(this.activity.shopId, jSONObject.getString("shop_fans_count")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ErrorHandler.isActivityAlive(this.activity) && this.activity.shopRelation && this.activity.postController != null) {
                this.activity.postController.show(this.activity.postView);
            }
        }
    }
}
