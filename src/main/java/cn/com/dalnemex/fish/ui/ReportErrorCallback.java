/*
 * Error listener for ReportsActivity that passes the numeric error code to
 * ErrorHandler.handleError. The activity stays open and its state is left unchanged.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class ReportErrorCallback
    implements ErrorListener
{

    final ReportsActivity activity;
   
    ReportErrorCallback(ReportsActivity reportsactivity)
    {
        super();
        activity = reportsactivity;
    }

    @Override
    public void onError(int i, String s)
    {
        ErrorHandler.handleError(i);
    }
}
