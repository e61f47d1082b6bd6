/*
 * Moves the chat list selection to its last row; on an empty list the index passed is -1.
 */
package cn.com.dalnemex.fish.ui;

class ChatScrollToBottomRunnable implements Runnable {
    final ChatActivity activity;

    ChatScrollToBottomRunnable(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        this.activity.listView.setSelection(this.activity.listView.getCount() - 1);
    }
}
