/*
 * Status callback registered by showImageProgress on an in-progress image message. It posts
 * success, progress and error to the adapter activity's UI thread as MessageSuccessTask,
 * MessageProgressTask and SendStatusTask, each aimed at the same holder.
 */
package cn.com.dalnemex.fish.adapter;

import com.easemob.EMCallBack;

class MessageStatusCallback implements EMCallBack {
    final ChatAdapter adapter;
    private final ChatAdapter.ViewHolder2 holder;

    MessageStatusCallback(ChatAdapter adapter, ChatAdapter.ViewHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new MessageSuccessTask(this, holder));
    }

    @Override
    public void onProgress(int progress, String status) {
        adapter.activity.runOnUiThread(new MessageProgressTask(this, holder, progress));
    }

    @Override
    public void onError(int code, String message) {
        adapter.activity.runOnUiThread(new SendStatusTask(this, holder));
    }
}
