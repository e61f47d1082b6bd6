/*
 * After a successful put-fish publish, saves the cover path with ThumbnailManager when the
 * activity has a cover, then always finishes with RESULT_OK.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import cn.com.dalnemex.fish.api.ThumbnailManager;
import cn.com.dalnemex.fish.model.FileBundle;
import cn.com.dalnemex.fish.callback.ApiCallback;

class PublishPutFishSuccessHandler extends ApiCallback {

    final PublishPutFishActivity activity;

    PublishPutFishSuccessHandler(PublishPutFishActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object data) {
    	 if (activity.hasCover) {
             // The spot id from putFish is parsed as an int, and the single cover path is wrapped
             // in a one-element list.
             ThumbnailManager.getInstance().save(
                     new FileBundle(4, Integer.parseInt(activity.putFish.getSpotId()),
                             new ArrayList<String>(Arrays.asList(activity.coverFile.getAbsolutePath())
                             )));

         }
         activity.setResult(Activity.RESULT_OK);

         activity.finish();

    }
}
