/*
 * Error listener tied to RegisterActivity. It forwards only the numeric error code to
 * ErrorHandler.handleError and does not touch the activity or its submit button.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class RegisterCodeErrorCallback
    implements ErrorListener
{
    
    final RegisterActivity activity;

    RegisterCodeErrorCallback(RegisterActivity registeractivity)
    {
        super();
        
        activity = registeractivity;
    }

    @Override
    public void onError(int i, String s)
    {
        ErrorHandler.handleError(i);
    }
}
