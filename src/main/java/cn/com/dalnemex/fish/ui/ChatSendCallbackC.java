package cn.com.dalnemex.fish.ui;

import android.os.Message;

import com.easemob.EMCallBack;

/**
 * Success and failure post the same message MSG_NOTIFY_DATA, so the handler sees no difference. Progress
 * updates are ignored.
 */
class ChatSendCallbackC implements EMCallBack {
    final ChatActivity activity;

    ChatSendCallbackC(ChatActivity chatActivity) {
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
