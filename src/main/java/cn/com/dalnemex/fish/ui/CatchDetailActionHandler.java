/*
 * Routes the relation popup's actions on a catch detail screen back to its activity. A relation
 * choice follows or unfollows the catch's user, but only after the login check passes. Squeal
 * opens ReportsActivity with the catch id as an extra, and delete calls the activity's
 * reportCatch.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;

import cn.com.dalnemex.fish.ui.popup.RelationPopup;
import cn.com.dalnemex.fish.util.ErrorHandler;

class CatchDetailActionHandler implements RelationPopup.RelationActionListener {
    final CatchDetailActivity activity;

    CatchDetailActionHandler(CatchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelation(String relation) {
        if (ErrorHandler.checkLogin(activity)) {
            // The value "1" follows the user. Any other value, including null, unfollows.
            if ("1".equals(relation)) {
                activity.followUser(activity.fishCatch);
            } else {
                activity.unfollowUser(activity.fishCatch);
            }
        }
    }

    @Override
    public void onSqueal() {
        Intent intent = new Intent(activity, ReportsActivity.class);
        intent.putExtra("catch_id", activity.fishCatch.getCatchId());
        activity.startActivity(intent);
    }

    @Override
    public void onDelete() {
        activity.reportCatch();
    }
}
