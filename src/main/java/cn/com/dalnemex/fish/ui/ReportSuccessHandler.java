/*
 * After a successful report submission, it shows the content_submit_success string through the
 * client's info handler and then finishes ReportsActivity.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;

class ReportSuccessHandler extends ApiCallback
{

    final ReportsActivity activity;
    
    ReportSuccessHandler(ReportsActivity reportsactivity)
    {
        super();
        activity = reportsactivity;
    }

    @Override
    protected void onSuccess(Object obj)
    {
    	// The message string is read from the activity before finish is called.
    	ApiManager.getInstance().getClient().getInfoHandler().showMessage(activity.getString(R.string.content_submit_success));
        activity.finish();
    }
}
