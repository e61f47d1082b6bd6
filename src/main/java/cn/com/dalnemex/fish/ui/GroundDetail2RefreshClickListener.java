/*
 * Click handler that calls execute on the activity's first, second and third loaders in that
 * order; the view argument is ignored.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

class GroundDetail2RefreshClickListener implements View.OnClickListener {
    final GroundDetailActivity2 activity;

    GroundDetail2RefreshClickListener(GroundDetailActivity2 groundDetailActivity2) {
        this.activity = groundDetailActivity2;
    }

    @Override
    public void onClick(View view) {
        this.activity.firstLoader.execute();
        this.activity.secondLoader.execute();
        this.activity.thirdLoader.execute();
    }
}
