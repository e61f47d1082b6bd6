/*
 * Calls MessageListFragment.loadConversations when run, so a conversation reload can be posted as
 * a Runnable.
 */
package cn.com.dalnemex.fish.ui.list;

class RefreshRunnable implements Runnable {
    final MessageListFragment host;

    RefreshRunnable(final MessageListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.loadConversations();
    }
}
