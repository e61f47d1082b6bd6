/*
 * Runs on the UI thread when an image send completes: raises the picture from 0.3 back to full
 * opacity, hides progress and the sending icon, and redraws. It expects an image row holder, since
 * it touches picture and progress.
 */
package cn.com.dalnemex.fish.adapter;

import android.view.View;

class MessageSuccessTask implements Runnable {
    final MessageStatusCallback callback;
    private final ChatAdapter.ViewHolder2 holder;

    MessageSuccessTask(MessageStatusCallback callback, ChatAdapter.ViewHolder2 holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.picture.setAlpha(1.0f);
        holder.progress.setVisibility(View.GONE);
        holder.sendingIcon.setVisibility(View.GONE);
        callback.adapter.notifyDataSetChanged();
    }
}
