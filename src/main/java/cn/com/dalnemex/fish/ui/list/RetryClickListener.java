/*
 * Retry button handler that calls PutFishFragment.reload, resending the current filters from the
 * first page.
 */
package cn.com.dalnemex.fish.ui.list;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final PutFishFragment owner;

    RetryClickListener(PutFishFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.reload();
    }
}
