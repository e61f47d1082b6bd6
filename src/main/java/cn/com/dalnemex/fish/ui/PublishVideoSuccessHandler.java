/*
 * After a successful video publish, records the thumbnail and video paths with ThumbnailManager
 * under the returned id, then leaves the screen. With fromPublishAction set, a HomeActivity found
 * on ActivityStack is reset to home, or else this activity just finishes. Without the flag it
 * finishes with RESULT_OK. A null response does nothing.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;

import cn.com.dalnemex.fish.api.ThumbnailManager;
import cn.com.dalnemex.fish.model.FileBundle;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.util.ActivityStack;

import lib.common.model.json.JSONObject;

class PublishVideoSuccessHandler extends ApiCallback {

    final PublishVideoActivity activity;

    PublishVideoSuccessHandler(PublishVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object data) {
        if (data != null) {
            JSONObject relData = (JSONObject) data;

            // The id comes from catch_id via Integer.parseInt, which throws for a non-numeric
            // value. The thumbnail path is passed before the video path.
            ThumbnailManager.getInstance().save(
                    new FileBundle(3, Integer.parseInt(relData.getString("catch_id")), activity.thumbPath,
                            activity.videoPath));

            if (activity.fromPublishAction) {
                Activity homeActivity = ActivityStack.find(HomeActivity.class);
                if (homeActivity != null && homeActivity instanceof HomeActivity) {
                    ((HomeActivity) homeActivity).resetToHome();
                }
                else {
                    activity.finish();
                }
            }
            else {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
