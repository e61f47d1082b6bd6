/*
 * Ends playback of a voice message in one of two modes, chosen by the constructor. The
 * adapter-and-position form, created by playVoice, moves auto-play through the adapter's pending
 * queue. The listener form, in which listener is non-null, only restores one clip's row. Both
 * modes stop the adapter's voice animation, reset the shared player and clear voicePlaying.
 */
package cn.com.dalnemex.fish.adapter;

import android.media.MediaPlayer;
import android.view.View;

import cn.com.dalnemex.fish.R;

import com.easemob.chat.EMMessage;

/**
 * Runs when a voice message finishes and moves auto-play to the next queued unheard voice.
 * Built from a VoiceClickListener, it ends a voice clip: it resets the row to its static icon and
 * clears the player state.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatAdapter adapter;

    /**
     * 任务调用者
     */
    final VoiceClickListener listener;
    private final EMMessage message;
    private final ChatAdapter.ViewHolder2 holder;
    private final int position;

    /**
     * Queue mode: listener and message stay null, so onCompletion takes the queue path.
     */
    VoiceCompletionListener(ChatAdapter adapter, ChatAdapter.ViewHolder2 holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.listener = null;
        this.message = null;
    }

    /**
     * Clip mode: position is -1 and not used; the adapter is taken from the listener.
     */
    VoiceCompletionListener(VoiceClickListener listener, EMMessage message,
                            ChatAdapter.ViewHolder2 holder) {
        this.listener = listener;
        this.message = message;
        this.holder = holder;
        this.adapter = listener.adapter;
        this.position = -1;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            onClipCompletion(mp);
            return;
        }
        adapter.voiceAnimation.stop();

        mp.reset();
        adapter.voicePlaying = false;
        holder.voiceIcon.setImageResource(R.drawable.icon_rec_voice_3);

        // Finds the finished row in the queue, points auto-play at the entry after it, and redraws
        // so that binding that row starts it. With queue [3, 5, 8] and position 3, currPos is 0,
        // autoPlayPosition becomes 5 and the queue becomes [5, 8]. After the last entry, auto-play
        // is switched off. If the position is not queued, currPos is -1, auto-play goes to the
        // first entry, and nothing is removed.
        int currPos = adapter.pendingVoicePositions.indexOf(position);

        if (currPos + 1 >= adapter.pendingVoicePositions.size()) {
            adapter.autoPlayPosition = -1;
            adapter.autoPlayNext = false;
        } else {
            adapter.autoPlayPosition = adapter.pendingVoicePositions.get(currPos + 1);
            adapter.notifyDataSetChanged();
        }

        if (currPos >= 0 && currPos < adapter.pendingVoicePositions.size()) {
            adapter.pendingVoicePositions.remove(currPos);
        }
    }

    private void onClipCompletion(MediaPlayer mp) {

        listener.adapter.voiceAnimation.stop();
        mp.reset();
        listener.adapter.voicePlaying = false;

        // Sent clips get the send icon back; received ones get the receive icon with the unread
        // dot hidden.
        if ((message.direct.equals(EMMessage.Direct.SEND))) {
            holder.voiceIcon.setImageResource(R.drawable.icon_send_voice_3);
        } else {
            holder.voiceIcon.setImageResource(R.drawable.icon_rec_voice_3);
            holder.readStatus.setVisibility(View.GONE);
        }

    }
}
