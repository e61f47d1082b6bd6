/*
 * API callback for RegisterActivity with an empty onSuccess. A successful response changes neither
 * the activity nor any shared state.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

class RegisterNoopHandler extends ApiCallback
{

    final RegisterActivity activity;

     RegisterNoopHandler(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
        
    }

    @Override
    protected void onSuccess(Object obj)
    {
    }
}
