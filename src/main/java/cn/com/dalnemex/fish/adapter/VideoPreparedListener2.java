/*
 * Starts a row's muted looping video once the MediaPlayer is prepared and attaches a tap handler
 * that opens the same file in the full player. playLocalVideo creates it with the holder and file
 * used for that row.
 */
package cn.com.dalnemex.fish.adapter;

import android.media.MediaPlayer;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.widget.scalablevideoview.ScalableVideoView;

import java.io.File;

import lib.android.entity.ViewHolder;

class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {

    final CatchDetailAdapter2 adapter;
    private final ViewHolder holder;

    private final File file;

    VideoPreparedListener2(CatchDetailAdapter2 catchDetailAdapter2, ViewHolder viewHolder, File file) {
        this.adapter = catchDetailAdapter2;
        this.holder = viewHolder;
        this.file = file;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        ((ScalableVideoView) this.holder.getView(R.id.svv_video)).start();
        // The click handler is attached only after preparation succeeds, so a row whose
        // preparation fails never gets a link to the full player.
        this.holder.getView(R.id.svv_video).setOnClickListener(new VideoClickListener2(this, this.file));
    }
}
