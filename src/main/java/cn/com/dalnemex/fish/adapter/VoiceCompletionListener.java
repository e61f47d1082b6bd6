package cn.com.dalnemex.fish.adapter;

import android.media.MediaPlayer;

import cn.com.dalnemex.fish.R;

/**
 * Runs when a voice message finishes and moves auto-play to the next queued unheard voice.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatAdapter adapter;
    private final ChatAdapter.ViewHolder2 holder;
    private final int position;

    VoiceCompletionListener(ChatAdapter adapter, ChatAdapter.ViewHolder2 holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        adapter.voiceAnimation.stop();

        // reset returns the player to idle, ready for the next setDataSource.
        mp.reset();
        adapter.voicePlaying = false;
        holder.voiceIcon.setImageResource(R.drawable.icon_rec_voice_3);

        // For queue [3, 5, 8] and position 5, currPos is 1 and 8 plays next; afterwards 5 is
        // removed, leaving [3, 8].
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
}
