package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

/**
 * On any result, including null, starts the activity's countdown; the result is not inspected.
 */
class RegisterCompleteHandler extends ApiCallback
{

    final RegisterActivity activity;

   
    RegisterCompleteHandler(RegisterActivity registeractivity)
    {
        activity = registeractivity;
        super();
    }

    @Override
    protected void onSuccess(Object obj)
    {
        activity.startCountdown();
    }
}
