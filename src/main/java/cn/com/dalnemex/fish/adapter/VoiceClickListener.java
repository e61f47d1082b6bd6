/*
 * Handles taps on a voice message row by starting, pausing or resuming playback through the
 * ChatAdapter's shared MediaPlayer. All playback state lives on the adapter (player, animation,
 * playing position, paused flag, open input stream), so only one message plays at a time and each
 * row's listener compares its position with adapter.playingPosition. A tap on the playing row
 * pauses it, a tap on the paused row resumes it, and otherwise the player is reset and loaded from
 * the message's local file. Unlistened received messages are handed to adapter.playVoice instead.
 */
package cn.com.dalnemex.fish.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import cn.com.dalnemex.fish.R;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.FileInputStream;
import java.io.IOException;

class VoiceClickListener implements View.OnClickListener {
    /**
     * 任务调用者
     */
    final ChatAdapter adapter;
    private final EMMessage message;
    private final int position;
    private final ChatAdapter.ViewHolder2 holder;
    private final VoiceMessageBody body;

    VoiceClickListener(ChatAdapter adapter, EMMessage message, int position,
                       ChatAdapter.ViewHolder2 holder, VoiceMessageBody body) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        this.holder = holder;
        this.body = body;
    }

    @Override
    public void onClick(View v) {
        // Sent messages play only when external storage is mounted; received messages skip this
        // check.
        if ((Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
                || (!message.direct.equals(EMMessage.Direct.SEND))) {
            // Any running animation is stopped first, since another row may own it.
            if (adapter.voiceAnimation != null) {
                adapter.voiceAnimation.stop();
            }
            if (adapter.mediaPlayer.isPlaying()
                    && adapter.playingPosition == position) {
                // 正在播放录音,再点击为停止
                if (message.direct.equals(EMMessage.Direct.SEND)) {
                    // Setting the animation resource again gives a fresh drawable, which is then
                    // stored on the adapter and stopped.
                    holder.voiceIcon.setImageResource(R.anim.voice_send);
                } else {
                    holder.voiceIcon.setImageResource(R.anim.voice_receive);
                }
                adapter.voiceAnimation = (AnimationDrawable) holder.voiceIcon.getDrawable();
                pausePlayback();
                adapter.voiceAnimation.stop();
                return;
            }
            // 开始新的播放或继续播放
            if (message.direct.equals(EMMessage.Direct.SEND)) {
                try {
                    holder.voiceIcon.setImageResource(R.anim.voice_send);
                    adapter.voiceAnimation = (AnimationDrawable) holder.voiceIcon.getDrawable();
                    // A paused player at this same position is resumed without reloading.
                    if (adapter.voicePlaying
                            && adapter.playingPosition == position) {
                        startPlayback();
                    } else {

                        // reset returns the player to its idle state, which setDataSource
                        // requires.
                        adapter.mediaPlayer.reset();
                        adapter.playingPosition = position;
                        adapter.audioInput = new FileInputStream(body.getLocalUrl());
                        // The caller may close the stream once setDataSource returns, which the
                        // finally block does after prepare.
                        adapter.audioDescriptor = adapter.audioInput.getFD();

                        adapter.mediaPlayer.setDataSource(adapter.audioDescriptor);
                        // Only sent messages set the stream type; the received branch below does
                        // not.
                        adapter.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        adapter.mediaPlayer.prepare();
                        startPlayback();

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (adapter.audioInput != null) {
                            adapter.audioInput.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                if (adapter.voicePlaying
                        && adapter.playingPosition == position) {
                    adapter.voiceAnimation.start();
                    adapter.mediaPlayer.start();
                } else {
                    if (!message.isListened()) {
                        // autoPlayNext is set before the call so it is already true when
                        // playVoice runs.
                        adapter.autoPlayNext = true;
                        adapter.playVoice(position, holder);
                    } else {
                        holder.voiceIcon.setImageResource(R.anim.voice_receive);
                        adapter.voiceAnimation = (AnimationDrawable) holder.voiceIcon.getDrawable();

                        adapter.mediaPlayer.reset();
                        adapter.playingPosition = position;
                        // With no local file the player stays reset and nothing plays.
                        if (!TextUtils.isEmpty(body.getLocalUrl())) {
                            try {
                                adapter.audioInput = new FileInputStream(body.getLocalUrl());
                                adapter.audioDescriptor = adapter.audioInput.getFD();
                                adapter.mediaPlayer.setDataSource(adapter.audioDescriptor);
                                adapter.mediaPlayer.prepare();
                                startPlayback();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (adapter.audioInput != null) {
                                        adapter.audioInput.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * The completion listener is installed on every start so it always refers to this row's
     * message and holder.
     */
    private void startPlayback() {
        adapter.voiceAnimation.start();
        adapter.mediaPlayer.start();
        adapter.mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(
                this, message, holder));
    }

    /**
     * voicePlaying set here is what lets the next tap at the same position resume instead of
     * reload.
     */
    private void pausePlayback() {
        adapter.mediaPlayer.pause();
        adapter.voicePlaying = true;
    }
}
