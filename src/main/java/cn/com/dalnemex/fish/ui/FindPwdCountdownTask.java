/*
 * Timer tick that lowers the activity's remaining seconds by one and sends message 1 to its
 * handler to report the change.
 */
package cn.com.dalnemex.fish.ui;

import java.util.TimerTask;

class FindPwdCountdownTask extends TimerTask {
    final FindPwdActivity activity;

    FindPwdCountdownTask(FindPwdActivity findPwdActivity) {
        this.activity = findPwdActivity;
    }

    @Override
    public void run() {
        this.activity.remainingSeconds = this.activity.remainingSeconds - 1;
        this.activity.handler.sendEmptyMessage(1);
    }
}
