/*
 * Listener for RelationPopup actions on one post: it changes the follow state after a login check,
 * opens the report screen, or asks the fragment to delete the catch.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;

import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.ui.ReportsActivity;
import cn.com.dalnemex.fish.ui.popup.RelationPopup;

class ReportCallback implements RelationPopup.RelationActionListener {
    final HomeFragment fragment;
    private final Post catchItem;

    ReportCallback(HomeFragment fragment, Post catchItem) {
        this.fragment = fragment;
        this.catchItem = catchItem;
    }

    @Override
    public void onRelation(String relation) {
        // Nothing happens unless checkLogin returns true.
        if (cn.com.dalnemex.fish.util.ErrorHandler.checkLogin(fragment.getActivity())) {
            // Only the exact string "1" follows; any other value, null included, unfollows.
            if ("1".equals(relation)) {
                fragment.followUser(catchItem);
            } else {
                fragment.unfollowUser(catchItem);
            }
        }
    }

    @Override
    public void onSqueal() {
        // The report screen receives the catch id under the "catch_id" extra.
        Intent intent = new Intent(fragment.getActivity(), ReportsActivity.class);
        intent.putExtra("catch_id",
                catchItem.getCatchId());
        fragment.startActivity(intent);
    }

    @Override
    public void onDelete() {
        // Deletion is handed to the fragment with only the catch id.
        fragment.deleteCatch(catchItem.getCatchId());
    }
}
