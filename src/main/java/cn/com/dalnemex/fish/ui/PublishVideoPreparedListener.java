/*
 * Media player listener that starts the activity's videoPreview once the player reports it is
 * prepared, so playback waits until preparation finishes.
 */
package cn.com.dalnemex.fish.ui;

import android.media.MediaPlayer;

class PublishVideoPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{
    
    final PublishVideoActivity activity;
    
    PublishVideoPreparedListener(PublishVideoActivity publishvideoactivity)
    {
        activity = publishvideoactivity;
       
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer)
    {
        activity.videoPreview.start();
    }
}
