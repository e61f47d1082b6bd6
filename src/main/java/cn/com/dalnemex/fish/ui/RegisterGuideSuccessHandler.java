/*
 * On a successful call for RegisterGuideActivity, it asks ApiManager to reload the profile with
 * the flags false and true. It then sets RESULT_OK for the caller and finishes the activity.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;

class RegisterGuideSuccessHandler extends ApiCallback
{
    
    final RegisterGuideActivity activity;

    RegisterGuideSuccessHandler(RegisterGuideActivity registerguideactivity)
    {
        super();
        activity = registerguideactivity;
        
    }

    @Override
    protected void onSuccess(Object obj)
    {
        ApiManager.getInstance().loadProfile(false, true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
