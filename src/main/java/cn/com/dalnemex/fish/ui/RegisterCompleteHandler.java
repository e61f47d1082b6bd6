/*
 * API callback for RegisterActivity whose success path starts the activity's countdown. Only
 * onSuccess is overridden here.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

class RegisterCompleteHandler extends ApiCallback
{

    final RegisterActivity activity;

   
    RegisterCompleteHandler(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    @Override
    protected void onSuccess(Object obj)
    {
        activity.startCountdown();
    }
}
