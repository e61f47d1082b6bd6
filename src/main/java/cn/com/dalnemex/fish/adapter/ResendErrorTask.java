/*
 * Runs on the UI thread after a resend fails: stops the sending icon's animation and hides it,
 * shows the resend button again, and redraws.
 */
package cn.com.dalnemex.fish.adapter;

import android.view.View;

class ResendErrorTask implements Runnable {
    final ResendCallback callback;
    private final ChatAdapter.ViewHolder2 holder;

    ResendErrorTask(ResendCallback callback, ChatAdapter.ViewHolder2 holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.sendingIcon.clearAnimation();
        holder.sendingIcon.setVisibility(View.GONE);
        holder.resendButton.setVisibility(View.VISIBLE);
        callback.adapter.notifyDataSetChanged();
    }
}
