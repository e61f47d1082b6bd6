package cn.com.dalnemex.fish.adapter;

import android.media.MediaPlayer;
import android.view.View;

import cn.com.dalnemex.fish.R;

import com.easemob.chat.EMMessage;

/**
 * Ends a voice clip. It resets the row to its static icon and clears the player state.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * 任务调用者
     */
    final VoiceClickListener listener;
    private final EMMessage message;
    private final ChatAdapter.ViewHolder2 holder;

    VoiceCompletionListener(VoiceClickListener listener, EMMessage message,
                            ChatAdapter.ViewHolder2 holder) {
        this.listener = listener;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        listener.adapter.voiceAnimation.stop();
        // Resetting returns the player to the state that a new setDataSource needs.
        mp.reset();
        // Cleared so that the next tap on this row reloads the clip rather than trying to resume
        // it.
        listener.adapter.voicePlaying = false;

        if ((message.direct.equals(EMMessage.Direct.SEND))) {
            holder.voiceIcon.setImageResource(R.drawable.icon_send_voice_3);
        } else {
            holder.voiceIcon.setImageResource(R.drawable.icon_rec_voice_3);
            // After a received clip has played, its read marker is hidden.
            holder.readStatus.setVisibility(View.GONE);
        }

    }
}
