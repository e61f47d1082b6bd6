/*
 * Callback for ChatAdapter.resendMessage: posts success or error to the adapter activity's UI
 * thread as a task on the same holder; progress reports are ignored.
 */
package cn.com.dalnemex.fish.adapter;

import com.easemob.EMCallBack;

class ResendCallback implements EMCallBack {
    final ChatAdapter adapter;
    private final ChatAdapter.ViewHolder2 holder;

    ResendCallback(ChatAdapter adapter, ChatAdapter.ViewHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new ResendSuccessTask(this, holder));
    }

    @Override
    public void onProgress(int arg0, String arg1) {

    }

    @Override
    public void onError(int arg0, String arg1) {
        adapter.activity.runOnUiThread(new ResendErrorTask(this, holder));
    }
}
