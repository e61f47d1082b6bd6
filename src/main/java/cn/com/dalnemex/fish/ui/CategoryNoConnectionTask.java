/*
 * Runnable that shows the no-connection error string through the API client's info handler; the
 * category activity is used only to look up the string resource.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

class CategoryNoConnectionTask implements Runnable {

    final ProductCategoryActivity activity;

    CategoryNoConnectionTask(ProductCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiManager.getInstance().getClient().getInfoHandler()
            .showMessage(activity.getString(R.string.err_no_connection));
    }
}
