/*
 * Plays a local video file, named by the "video_file" extra, looping at half volume in a view
 * sized to three quarters of the screen width. The screen closes when the mask is tapped, when the
 * screen turns off, or when setting up the file throws. The screen-off receiver lives from
 * onCreate to onDestroy.
 */
package cn.com.dalnemex.fish.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.widget.scalablevideoview.ScalableVideoView;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 点击后关闭页面的遮罩view.
     */
    private View maskView;
    private String videoPath;
    private ScreenOffReceiver screenOffReceiver;
    private boolean resumed = false;

    ScalableVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        videoView = (ScalableVideoView) findViewById(R.id.svv_preview);
        maskView = findViewById(R.id.view_mask);
        maskView.setOnClickListener(this);
        // Height is 0.75 of the display width in pixels: a 1080 px wide screen gives 810.
        int defaultHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.75f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.height = defaultHeight;
        videoView.setLayoutParams(params);
        videoPath = getIntent().getStringExtra("video_file");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        screenOffReceiver = new ScreenOffReceiver();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        this.registerReceiver(screenOffReceiver, filter);
        startPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_mask:
                finish();
                break;
            default:
                break;
        }
    }

    private void startPlayback() {
        // Skips playback when no path came in or the activity is already finishing.
        if (!TextUtils.isEmpty(videoPath) && !isFinishing()) {
            try {
                videoView.setDataSource(videoPath);

                videoView.setVolume(0.5f, 0.5f);
                videoView.setLooping(true);
                // Preparing is handed to VideoPreparedListener with this activity; any Throwable
                // from the source or setup steps is printed and closes the screen.
                videoView.prepare(new VideoPreparedListener(this));
            } catch (Throwable e) {
                e.printStackTrace();
                finish();
            }
        }

    }

    /**
     * An inner class, so finish() closes the enclosing activity. The action check repeats the
     * filter's single action.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                finish();
            }

        }

    }

}
