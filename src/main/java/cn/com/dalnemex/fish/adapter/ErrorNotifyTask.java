/*
 * Posted to the UI thread by SendMessageCallback.onError to refresh the chat adapter's views.
 */
package cn.com.dalnemex.fish.adapter;

class ErrorNotifyTask implements Runnable {

    /**
     * 任务调用者
     */
    final SendMessageCallback callback;

    ErrorNotifyTask(SendMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.notifyDataSetChanged();
    }
}
