/*
 * Runs once a row's video player finishes preparing. It starts the ScalableVideoView in the
 * captured holder, and only then adds a click listener that opens the same file in
 * VideoPlayerActivity.
 */
package cn.com.dalnemex.fish.adapter;

import android.media.MediaPlayer;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.widget.scalablevideoview.ScalableVideoView;

import java.io.File;

import lib.android.entity.ViewHolder;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final ViewHolder holder;
    private final File videoFile;
    final CatchDetailAdapter adapter;

    VideoPreparedListener(CatchDetailAdapter catchDetailAdapter, ViewHolder holder, File video) {
        super();
        this.adapter = catchDetailAdapter;
        this.holder = holder;
        this.videoFile = video;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ((ScalableVideoView) holder.getView(R.id.svv_video)).start();

        // The listener is attached only after preparation, so a video view still loading has no
        // click handling of its own.
        holder.getView(R.id.svv_video).setOnClickListener(new VideoClickListener(this, videoFile));
    }
}
