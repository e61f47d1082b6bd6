/*
 * Plays audio files through one MediaPlayer shared by all callers: play creates it on first use
 * and resets it after that, so starting a file stops the one before. resume restarts only a player
 * that pause stopped, and release frees the player so the next play creates a new one.
 */
package cn.com.dalnemex.fish.widget.chatbar.speech;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**播放音频的工具类
 * 
 * */
public class AudioPlayer {

	static MediaPlayer player;
	private static boolean paused = false;

	public static void play(String filepath, MediaPlayer.OnCompletionListener l) {
		if (player == null) {
			player = new MediaPlayer();
			if (player != null) {
				player.setOnErrorListener(new PlayerErrorListener());
			}
		}else{
			player.reset();
		}
		if (player != null) {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(l);
			try {
				player.setDataSource(filepath);
				// prepare loads the file before play returns; an IOException is only printed.
				player.prepare();
				player.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public static void resume() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}

	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

}
