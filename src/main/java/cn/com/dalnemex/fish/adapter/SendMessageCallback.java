/*
 * Receives the send result of a chat message and, on success or error, posts a task that refreshes
 * the ChatAdapter on its activity's UI thread.
 */
package cn.com.dalnemex.fish.adapter;

import com.easemob.EMCallBack;

class SendMessageCallback implements EMCallBack {

    /**
     * 任务调用者
     */
    final ChatAdapter adapter;

    SendMessageCallback(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new SuccessNotifyTask(this));
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(int arg0, String arg1) {
    }

    @Override
    public void onError(int arg0, String arg1) {
        adapter.activity.runOnUiThread(new ErrorNotifyTask(this));
    }

}
