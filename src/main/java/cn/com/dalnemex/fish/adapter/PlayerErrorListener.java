package cn.com.dalnemex.fish.adapter;

import android.media.MediaPlayer;

/**
 * Returns false for every player error; under the MediaPlayer contract this means the completion
 * listener is called next.
 */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final ChatAdapter adapter;

    PlayerErrorListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
