/*
 * Once the media player is prepared, it starts the detail video unless ViewUtils reports autoplay
 * as blocked, then sets a tap on the video to open it in the full player.
 */
package cn.com.dalnemex.fish.ui;

import android.media.MediaPlayer;

import java.io.File;

import cn.com.dalnemex.fish.util.ViewUtils;

class CatchVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final CatchDetailActivity activity;
    private final File videoFile;

    CatchVideoPreparedListener(CatchDetailActivity activity, File videoFile) {
        this.activity = activity;
        this.videoFile = videoFile;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!ViewUtils.isAutoPlayBlocked(activity)) {
            activity.videoView.start();
        }
        // The click listener is attached whether or not playback started, so a blocked video can
        // still be opened by tapping.
        activity.videoView
                .setOnClickListener(new CatchVideoClickListener(this, videoFile));
    }
}
