/*
 * Counts down the bind-mobile timer. Each run lowers the activity's remainingSeconds by one and
 * then posts empty message 1 to the activity's handler.
 */
package cn.com.dalnemex.fish.ui;

import java.util.TimerTask;

class BindMobileCountdownTask extends TimerTask
{

    final BindMobileActivity activity;
    
    BindMobileCountdownTask(BindMobileActivity bindmobileactivity)
    {
        super();
        
        activity = bindmobileactivity;
    }

    @Override
    public void run()
    {
        activity.remainingSeconds = -1 + activity.remainingSeconds;
        activity.handler.sendEmptyMessage(1);
    }
}
