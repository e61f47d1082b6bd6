/*
 * Error listener for video publishing. It passes the numeric error code to
 * ErrorHandler.handleError and then re-enables the action bar's right button on
 * PublishVideoActivity.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class PublishVideoErrorCallback
    implements ErrorListener
{
    
    final PublishVideoActivity activity;
    
    PublishVideoErrorCallback(PublishVideoActivity publishvideoactivity)
    {
        activity = publishvideoactivity;
       
    }

    @Override
    public void onError(int i, String s)
    {
        ErrorHandler.handleError(i);
        activity.findViewById(R.id.btn_actionbar_right).setEnabled(true);
    }
}
