package cn.com.dalnemex.fish.ui;

import android.os.Message;

import com.easemob.EMCallBack;

/**
 * Reports a send result to the activity's handler. Success and failure both post message MSG_NOTIFY_DATA, so
 * the handler cannot tell them apart.
 */
class ChatSendCallbackA implements EMCallBack {
    final ChatActivity activity;

    ChatSendCallbackA(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onSuccess() {
        Message obtainMessage = this.activity.handler.obtainMessage();
        obtainMessage.what = ChatActivity.MSG_NOTIFY_DATA;
        obtainMessage.sendToTarget();
    }

    @Override
    public void onError(int i, String str) {
        Message obtainMessage = this.activity.handler.obtainMessage();
        obtainMessage.what = ChatActivity.MSG_NOTIFY_DATA;
        obtainMessage.sendToTarget();
    }

    @Override
    public void onProgress(int i, String str) {
    }
}
