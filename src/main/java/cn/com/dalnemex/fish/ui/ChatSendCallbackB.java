package cn.com.dalnemex.fish.ui;

import android.os.Message;

import com.easemob.EMCallBack;

/**
 * Same reporting as the other send callbacks: message MSG_NOTIFY_DATA for both outcomes. Progress and error
 * details are ignored.
 */
class ChatSendCallbackB implements EMCallBack {
    final ChatActivity activity;

    ChatSendCallbackB(ChatActivity chatActivity) {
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
