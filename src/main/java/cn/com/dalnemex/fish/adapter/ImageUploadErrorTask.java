/*
 * Runs on the UI thread after a failed image send: reloads the local file into the row's picture
 * at width 90 and redraws, so getView rebinds rows from their current message status.
 */
package cn.com.dalnemex.fish.adapter;

import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;

class ImageUploadErrorTask implements Runnable {
    final ImageUploadCallback callback;
    private final String localUrl;
    private final ChatAdapter.ViewHolder2 holder;

    ImageUploadErrorTask(ImageUploadCallback callback, String localUrl, ChatAdapter.ViewHolder2 holder) {
        this.callback = callback;
        this.localUrl = localUrl;
        this.holder = holder;
    }

    @Override
    public void run() {
        new ImageViewBitmapLoader(callback.adapter.activity, localUrl, holder.picture, false).fitSize(90, 0)
                .load();
        callback.adapter.notifyDataSetChanged();
    }
}
