/*
 * Posted to the UI thread by SendMessageCallback.onSuccess to refresh the chat adapter's views.
 */
package cn.com.dalnemex.fish.adapter;

class SuccessNotifyTask implements Runnable {
    /**
     * 任务调用者
     */
    final SendMessageCallback callback;

    SuccessNotifyTask(SendMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.notifyDataSetChanged();
    }
}
