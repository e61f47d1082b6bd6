/*
 * Click handler that runs the detail activity's dataLoader each time the view it is attached to is
 * tapped.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

class CatchActionClickListener implements View.OnClickListener {

    final CatchDetailActivity activity;

    CatchActionClickListener(CatchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dataLoader.execute();
    }
}
