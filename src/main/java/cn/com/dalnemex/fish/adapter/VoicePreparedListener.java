package cn.com.dalnemex.fish.adapter;

import android.media.MediaPlayer;

/**
 * Once the player is prepared, starts the animation that playVoice put on the row, then playback;
 * voiceAnimation must already be set when this runs.
 */
class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    final ChatAdapter adapter;

    VoicePreparedListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        adapter.voiceAnimation.start();
        mp.start();
    }
}
