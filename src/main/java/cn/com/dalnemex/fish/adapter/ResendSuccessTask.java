/*
 * Runs on the UI thread after a resend succeeds: stops the sending icon's animation and hides it
 * along with the resend button, then redraws.
 */
package cn.com.dalnemex.fish.adapter;

import android.view.View;

class ResendSuccessTask implements Runnable {
    final ResendCallback callback;
    private final ChatAdapter.ViewHolder2 holder;

    ResendSuccessTask(ResendCallback callback, ChatAdapter.ViewHolder2 holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.sendingIcon.clearAnimation();
        holder.sendingIcon.setVisibility(View.GONE);
        holder.resendButton.setVisibility(View.GONE);
        callback.adapter.notifyDataSetChanged();
    }
}
