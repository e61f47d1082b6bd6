/*
 * Completes a successful registration. It logs the client in with the returned session_id and u_id
 * and stores fish_number in user info. It then posts a CatchDeletedEvent on the client's event
 * bus, stops the submit button's loading state, and finishes RegisterActivity with RESULT_OK.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;

import lib.common.model.json.JSONObject;

class RegisterSuccessHandler extends ApiCallback
{
    
    final RegisterActivity activity;

    RegisterSuccessHandler(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
        
    }

    @Override
    protected void onSuccess(Object obj)
    {
        // A null response skips every step, so the activity stays open and stopLoading is not
        // called.
        if(obj != null)
            try
            {
                JSONObject jsonobject = (JSONObject)obj;
                ApiManager.getInstance().getClient().onSuccessLogin(jsonobject.getString("session_id"), jsonobject.getString("u_id"));
                String s = jsonobject.getString("fish_number");
                ApiManager.getInstance().getClient().putUserInfo("fish_number", s);
                ApiManager.getInstance().getClient().getEventBus().post(new AppEvents.CatchDeletedEvent());
                activity.setResult(Activity.RESULT_OK);
                activity.submitButton.stopLoading();
                activity.finish();
            }
            catch(Exception exception)
            {
                // A failure at any step, such as a bad cast or a key lookup that throws, only
                // prints the stack trace. The later steps do not run, so the activity is not
                // finished.
                exception.printStackTrace();
            }
    }
}
