/*
 * Mirrors a video download in CatchDetailActivity's video views. While bytes arrive it swaps the
 * play button for a percentage bar over the thumbnail, and it passes the finished file to
 * playLocalVideo. On error it hides the video view and brings back the thumbnail and play button.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import java.io.File;

import lib.android.model.suite.FileDownloadListener;

/**
 * 视频下载监听器.
 */
class CatchDetailDownloadListener implements FileDownloadListener {

    /**
     * Package-visible views and methods of this activity are touched directly, so those members
     * must stay package-visible.
     */
    final CatchDetailActivity activity;

    CatchDetailDownloadListener(CatchDetailActivity catchDetailActivity) {
        activity = catchDetailActivity;
    }

    @Override
    public void onUpdateProgress(final long progress, final long total) {
        activity.videoThumbView.setVisibility(View.VISIBLE);
        activity.videoPlayButton.setVisibility(View.GONE);
        activity.videoProgressBar.setVisibility(View.VISIBLE);
        // Integer percent of total, rounded toward zero: 512 of 2048 gives 25. With a total of 0
        // the double division yields NaN or Infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        activity.videoProgressBar.setIndex((int) ((double) progress / (double) total * 100));

    }

    @Override
    public void onResult(final File result) {
        activity.playLocalVideo(result);

    }

    @Override
    public void onError() {
        activity.videoView.setVisibility(View.GONE);
        activity.videoThumbView.setVisibility(View.VISIBLE);
        activity.videoPlayButton.setVisibility(View.VISIBLE);
        activity.videoProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadFinish() {
        // Only hides the bar; showing the file is done in onResult.
        activity.videoProgressBar.setVisibility(View.GONE);

    }

}
