/*
 * Retry click for the catch list: reruns the request that matches the fragment's mode,
 * favoriteRequest for 3, followingRequest for 2, otherwise loadCatches(true).
 */
package cn.com.dalnemex.fish.ui.list;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CatchListFragment fragment;

    RefreshClickListener(final CatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.mode == 3) {
            fragment.favoriteRequest.execute();
        } else if (fragment.mode == 2) {
            fragment.followingRequest.execute();
        } else {
            fragment.loadCatches(true);
        }
    }
}
