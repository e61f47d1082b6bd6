/*
 * Posted by ChatBar to set the container back to fullHeight after a layout pass reports the
 * keyboard closed.
 */
package cn.com.dalnemex.fish.widget.chatbar;

class ContentHeightRunnable implements Runnable {
	
	final ChatBar chatBar;
	
	ContentHeightRunnable(ChatBar chatBar) {
		this.chatBar = chatBar;
	}
	
	@Override
	public void run() {
		chatBar.setContentHeight(chatBar.fullHeight);
	}
}
