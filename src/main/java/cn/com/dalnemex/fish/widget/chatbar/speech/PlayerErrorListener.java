/*
 * Resets AudioPlayer's shared player after a playback error; returning false makes MediaPlayer
 * call the completion listener.
 */
package cn.com.dalnemex.fish.widget.chatbar.speech;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AudioPlayer.player.reset();// 播放出错时重置MediaPlayer
		return false;
	}

}
