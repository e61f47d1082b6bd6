/*
 * Click handler placed on a playing video view. It opens VideoPlayerActivity with the local file's
 * path, reaching a context through the VideoPreparedListener that created it and that listener's
 * adapter.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.ui.VideoPlayerActivity;

import java.io.File;

class VideoClickListener implements View.OnClickListener {
    final VideoPreparedListener videoPreparedListener;
    private final File videoFile;

    VideoClickListener(VideoPreparedListener videoPreparedListener, File videoFile) {
        this.videoPreparedListener = videoPreparedListener;
        this.videoFile = videoFile;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(this.videoPreparedListener.adapter.context, VideoPlayerActivity.class);
        it.putExtra("video_file", videoFile.getPath());
        this.videoPreparedListener.adapter.context.startActivity(it);
    }
}
