/*
 * Restores a chat row's picture to full opacity, hides its progress and sending icons, then
 * refreshes the adapter; it touches views, so it must run on the main thread.
 */
package cn.com.dalnemex.fish.adapter;

import android.view.View;

class SendStatusTask implements Runnable {
	/**
	 * 任务调用者
	 */
	final MessageStatusCallback callback;
	private final ChatAdapter.ViewHolder2 holder;

	SendStatusTask(MessageStatusCallback callback, ChatAdapter.ViewHolder2 holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.picture.setAlpha(1.0f);
		holder.progress.setVisibility(View.GONE);
		holder.sendingIcon.setVisibility(View.GONE);
		callback.adapter.notifyDataSetChanged();
	}
}
