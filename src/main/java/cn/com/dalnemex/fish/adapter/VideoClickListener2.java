/*
 * Opens the full video player for a row's local video file when the playing view is tapped. It
 * reaches the adapter's context through the prepared listener that created it.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.ui.VideoPlayerActivity;

import java.io.File;

class VideoClickListener2 implements View.OnClickListener {

    final VideoPreparedListener2 preparedListener;
    private final File file;

    VideoClickListener2(VideoPreparedListener2 videoPreparedListener2, File file2) {
        this.preparedListener = videoPreparedListener2;
        this.file = file2;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.preparedListener.adapter.context, VideoPlayerActivity.class);
        // Only the file path is passed, so the player reads the same local file the row is already
        // playing.
        intent.putExtra("video_file", this.file.getPath());
        this.preparedListener.adapter.context.startActivity(intent);
    }
}
