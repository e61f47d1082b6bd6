package cn.com.dalnemex.fish.ui.list;

import android.view.View;

/**
 * Retry button of the home request page: the five tab requests run again.
 */
class ResetTabsClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ResetTabsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.firstTabTask.execute();
        fragment.secondTabTask.execute();
        fragment.thirdTabTask.execute();
        fragment.fourthTabTask.execute();
        fragment.fifthTabTask.execute();
    }
}
