/*
 * Click handler that opens VideoPlayerActivity for a video file, passing the file's path in the
 * video_file extra.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

import java.io.File;

class CatchVideoClickListener implements View.OnClickListener {

    final CatchVideoPreparedListener owner;
    private final File videoFile;

    CatchVideoClickListener(CatchVideoPreparedListener own, File videoFile) {
        this.owner = own;
        this.videoFile = videoFile;
    }

    @Override
    public void onClick(View v) {
        // The owning listener's activity is the context both for building the intent and for
        // starting it.
        Intent intent = new Intent(owner.activity,
                VideoPlayerActivity.class);
        intent.putExtra("video_file",
                videoFile.getPath());
        owner.activity.startActivity(intent);
    }
}
