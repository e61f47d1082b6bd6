/*
 * On tap of a failed image's resend button, passes the message and the holder captured at bind
 * time to ChatAdapter.sendImageMessage, which adds it to the conversation and shows upload
 * progress in that holder.
 */
package cn.com.dalnemex.fish.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class ImageResendClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final ChatAdapter.ViewHolder2 holder;
    private final EMMessage message;

    ImageResendClickListener(ChatAdapter adapter, ChatAdapter.ViewHolder2 holder, EMMessage message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ChatAdapter chatAdapter = this.adapter;
        chatAdapter.sendImageMessage(this.holder, this.message);
    }
}
