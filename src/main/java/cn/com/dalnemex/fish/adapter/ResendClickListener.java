package cn.com.dalnemex.fish.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

/**
 * Tap handler for the resend button on text and voice rows; it resends the message captured when
 * the row was bound, reusing that row's holder.
 */
class ResendClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final ChatAdapter.ViewHolder2 holder;
    private final EMMessage message;

    ResendClickListener(ChatAdapter adapter, ChatAdapter.ViewHolder2 holder, EMMessage message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.resendMessage(holder, message);
    }
}
