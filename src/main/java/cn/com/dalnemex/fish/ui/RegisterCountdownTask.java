/*
 * Timer task that lowers RegisterActivity's remainingSeconds by one on each run and then posts
 * empty message 1 to the activity's handler.
 */
package cn.com.dalnemex.fish.ui;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask
{

    final RegisterActivity activity;
    

    RegisterCountdownTask(RegisterActivity registeractivity)
    {
        super();
   
        activity = registeractivity;
    }

    @Override
    public void run()
    {
        activity.remainingSeconds = -1 + activity.remainingSeconds;
        activity.handler.sendEmptyMessage(1);
    }
}
