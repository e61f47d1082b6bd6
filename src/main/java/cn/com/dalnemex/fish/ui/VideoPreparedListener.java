/*
 * Starts playback in the video player activity as soon as the media is prepared, unless ViewUtils
 * reports autoplay as blocked for that activity.
 */
package cn.com.dalnemex.fish.ui;

import android.media.MediaPlayer;

import cn.com.dalnemex.fish.util.ViewUtils;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayerActivity activity;

    VideoPreparedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!ViewUtils.isAutoPlayBlocked(activity)) {
            activity.videoView.start();
        }
    }
}
