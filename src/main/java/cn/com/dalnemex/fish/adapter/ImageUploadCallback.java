/*
 * Receives image upload events from the chat SDK and posts each one to the adapter activity's UI
 * thread, so the held views are touched there. Success and error both reload the local image and
 * redraw; progress writes a percentage into the holder.
 */
package cn.com.dalnemex.fish.adapter;

import com.easemob.EMCallBack;

class ImageUploadCallback implements EMCallBack {
    final ChatAdapter adapter;
    private final String localUrl;
    private final ChatAdapter.ViewHolder2 holder;

    ImageUploadCallback(ChatAdapter adapter, String localUrl, ChatAdapter.ViewHolder2 holder) {
        this.adapter = adapter;
        this.localUrl = localUrl;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new ImageUploadSuccessTask(this, localUrl, holder));
    }

    @Override
    public void onProgress(int progress, String status) {
        adapter.activity.runOnUiThread(new ImageUploadProgressTask(this, holder, progress));
    }

    @Override
    public void onError(int code, String message) {
        adapter.activity.runOnUiThread(new ImageUploadErrorTask(this, localUrl, holder));
    }
}
