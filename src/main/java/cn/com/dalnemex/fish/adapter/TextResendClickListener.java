/*
 * Click handler for a chat row that asks the ChatAdapter to resend the stored message into the
 * same row holder.
 */
package cn.com.dalnemex.fish.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class TextResendClickListener implements View.OnClickListener {

    /**
     * 任务调用者
     */
    final ChatAdapter adapter;
    private final EMMessage message;
    private final ChatAdapter.ViewHolder2 holder;

    TextResendClickListener(ChatAdapter adapter, EMMessage message,
                            ChatAdapter.ViewHolder2 holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Messages without a body are ignored, so the click does nothing.
        if (message.getBody() != null) {
            adapter.resendMessage(holder, message);
        }
    }
}
