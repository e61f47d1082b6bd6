/*
 * Error listener for RegisterActivity's submission. It first stops the submit button's loading
 * state and then hands the numeric error code to ErrorHandler.handleError.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class RegisterFailureCallback
    implements ErrorListener
{
    
    final RegisterActivity activity;

    RegisterFailureCallback(RegisterActivity registeractivity)
    {
        activity = registeractivity;
       
    }

    @Override
    public void onError(int i, String s)
    {
        activity.submitButton.stopLoading();
        ErrorHandler.handleError(i);
    }
}
