/*
 * Runnable that shows the request-timeout error string through the API client's info handler; the
 * product detail activity is used only to look up the string resource.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

class ProductDetailTimeoutTask implements Runnable {

    final ProductDetailActivity activity;

    ProductDetailTimeoutTask(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiManager.getInstance().getClient().getInfoHandler()
            .showMessage(activity.getString(R.string.err_request_timeout));
    }
}
