/*
 * Runs on the UI thread and writes a send progress value into the image row as a percentage, so 42
 * shows as "42%".
 */
package cn.com.dalnemex.fish.adapter;

class MessageProgressTask implements Runnable {
    final MessageStatusCallback callback;
    private final ChatAdapter.ViewHolder2 holder;
    private final int progress;

    MessageProgressTask(MessageStatusCallback callback, ChatAdapter.ViewHolder2 holder, int progress) {
        this.callback = callback;
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        holder.progress.setText(progress + "%");
    }
}
