/*
 * Backs a chat list view with the messages of one single-chat conversation from the EaseMob SDK,
 * using one of six row layouts chosen by message type and direction. getView reuses a row only
 * when its ViewHolder2 matches that type and direction. It then hands the row to a text, image or
 * voice binder, decides whether to show a timestamp, and loads the avatar. The SDK reports sends,
 * resends and upload progress through callbacks that post small Runnables to the activity's UI
 * thread; these patch the held views and call notifyDataSetChanged. Received voice clips share one
 * MediaPlayer, and unheard ones are queued in pendingVoicePositions so that finishing one clip can
 * move auto-play to the next.
 */
package cn.com.dalnemex.fish.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.ui.UserActivity2;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天消息adapter
 * 
 */
public class ChatAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	Activity activity;
	/**
	 * Read from the conversation in the constructor; it stays null when no conversation exists,
	 * and then getCount reports 0.
	 */
	private List<EMMessage> messages;
	/**
	 * Raised by addLoadedToOffset after a page load and by incrementOffset after each image sent
	 * through sendImageMessage; clearMessages sets it back to 0.
	 */
	private int messageOffset;
	private String targetId;
	/**
	 * Ascending, duplicate-free list positions of received voice messages not yet listened to;
	 * this is the auto-play queue that VoiceCompletionListener walks.
	 */
	List<Integer> pendingVoicePositions = new ArrayList();
	boolean voicePlaying = false;
	/**
	 * Position last passed to playVoice; -1 until a clip has been played.
	 */
	int playingPosition = -1;
	final MediaPlayer mediaPlayer = new MediaPlayer();
	FileInputStream audioInput;
	FileDescriptor audioDescriptor;
	/**
	 * When this is true, binding the row at autoPlayPosition starts that clip;
	 * VoiceCompletionListener moves autoPlayPosition along the queue and clears both at its end.
	 */
	boolean autoPlayNext = false;
	int autoPlayPosition = 0;
	/**
	 * Number of messages asked for per history load, and also the period getView uses to place
	 * timestamps.
	 */
	private int pageSize = 20;
	/**
	 * Size of the last page returned by loadMoreMessages, or 0 when that page was empty; getView
	 * reads it to place timestamps.
	 */
	private int loadedCount = 0;
	private boolean hasMore = false;
	AnimationDrawable voiceAnimation;
	/**
	 * Screen density, used in bindVoiceMessage to turn dp widths into pixels.
	 */
	private double density;
	
	private EMConversation conversation;
	private String receiverUid;
	private String sendAvatarUrl;
	private String receiveAvatarUrl;

	/**
	 * Looks up targetId as a single-chat conversation; getView picks one of the two avatar URLs by
	 * direction, and receiverUid is the profile opened when a received avatar is tapped.
	 */
	public ChatAdapter(Context context, String targetId, String receiverUid, String sendAvatarUrl, String receiveAvatarUrl) {
		initialize(context);
		
		this.targetId = targetId;
		this.receiverUid = receiverUid;
		this.sendAvatarUrl = sendAvatarUrl;
		this.receiveAvatarUrl = receiveAvatarUrl;
		
		conversation = EMChatManager.getInstance().getConversationByType(this.targetId, EMConversation.EMConversationType.Chat);
		if (conversation != null) {
			messages = conversation.getAllMessages();
			messageOffset = 0;
		}
	}
	
	private void initialize(Context context) {
		this.context = context;
		// The cast means the context passed in must be an Activity; the image loaders and every
		// runOnUiThread in the SDK callbacks rely on it.
		activity = (Activity)this.context;
		inflater = LayoutInflater.from(this.context);
		density = context.getResources().getDisplayMetrics().density;
		
		// Voice clips play on the ring stream.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
	}
	
	/**
	 * Asks the SDK for up to pageSize messages older than the first held message, passing an empty
	 * id when none are held. It records how many came back; hasMore is true whenever at least one
	 * message arrived, so it turns false only after an empty page. Does nothing without a
	 * conversation.
	 */
	public void loadMoreMessages() {
		if (conversation != null) {
			String fromMsgId = "";
			if (messages != null && messages.size() > 0)
				fromMsgId = messages.get(0).getMsgId();
			List<EMMessage> newMessages = conversation.loadMoreMsgFromDB(fromMsgId, pageSize);
			if (newMessages.size() > 0) {
				loadedCount = newMessages.size();
				hasMore = true;
			} else {
				loadedCount = 0;
				hasMore = false;
			}
			notifyDataSetChanged();
		}
	}
	
	public boolean getHasMore() {
		return hasMore;
	}
	
	public int getLoadedCount() {
		return loadedCount;
	}
	
	public void addLoadedToOffset() {
		// Adds the size of the last loaded page, so a caller should call this once per load; two
		// calls would count the page twice.
		messageOffset += loadedCount;
	}
	
	public void incrementOffset() {
		messageOffset++;
	}
	
	public void resetPlayer() {
		if (mediaPlayer != null)
			mediaPlayer.reset();
	}
	
	public void stopPlayer() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.stop();
	}
	
	public void releasePlayer() {
		if (mediaPlayer != null)
			mediaPlayer.release();
	}
	
	/**
	 * Expects a conversation to have existed at construction, since messages is null otherwise.
	 */
	public void clearMessages() {
		messages.clear();
		messageOffset = 0;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = messages.get(position);
		EMMessage.Type type = message.getType();
		ViewHolder2 holder;
		
		// A recycled row is reused only if its holder has the same message type and direction,
		// because each of the six combinations has its own layout and set of views.
		if (convertView != null && (convertView.getTag() != null && ((ViewHolder2)convertView.getTag()).type.equals(message.getType()))
				&& ((ViewHolder2)convertView.getTag()).direction.equals(message.direct)) {
			holder = (ViewHolder2)convertView.getTag();
		} else {
			holder = new ViewHolder2();
			holder.type = message.getType();
			holder.direction = message.direct;
			
			// Any type other than image or voice gets a text layout, but no views are stored for
			// it and no binder runs below, so such rows show only the timestamp.
			convertView = createItemView(message);
			
			if (type.equals(EMMessage.Type.TXT)) {
				holder.avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
				holder.content = (TextView)convertView.findViewById(R.id.tv_content);
				holder.sendingIcon = (ImageView)convertView.findViewById(R.id.iv_sending);
				holder.resendButton = (ImageButton)convertView.findViewById(R.id.ibtn_fail_resend);
			} else if (type.equals(EMMessage.Type.IMAGE)) {
				holder.avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
				holder.picture = (ImageView)convertView.findViewById(R.id.iv_picture);
				holder.sendingIcon = (ImageView)convertView.findViewById(R.id.iv_sending);
				holder.progress = (TextView)convertView.findViewById(R.id.tv_progress);
				holder.resendButton = (ImageButton)convertView.findViewById(R.id.ibtn_fail_resend);
			} else if (type.equals(EMMessage.Type.VOICE)) {
				holder.avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
				holder.content = (TextView)convertView.findViewById(R.id.tv_content);
				holder.voiceIcon = (ImageView)convertView.findViewById(R.id.iv_voice);
				holder.sendingIcon = (ImageView)convertView.findViewById(R.id.iv_sending);
				holder.voiceLength = (TextView)convertView.findViewById(R.id.tv_voice_length);
				holder.readStatus = (ImageView)convertView.findViewById(R.id.iv_read_status);
				holder.resendButton = (ImageButton)convertView.findViewById(R.id.ibtn_fail_resend);
			}
			
			convertView.setTag(holder);
		}
		
		// 根据消息类型动态绑定数据
		if (type.equals(EMMessage.Type.TXT)) {
			bindTextMessage(message, holder, position);
		} else if (type.equals(EMMessage.Type.IMAGE)) {
			bindImageMessage(message, holder, position);
		} else if (type.equals(EMMessage.Type.VOICE)) {
			bindVoiceMessage(message, holder, position);
		}
		
		// 显示时间
		TextView timeText = (TextView)convertView.findViewById(R.id.tv_send_time);
		long time = message.getMsgTime();
		
		// A timestamp shows at fixed block starts, or when a message comes more than 600000 ms
		// (ten minutes) after the one above it. After a full page (loadedCount 20), block starts
		// are 0, 20, 40 and so on. Otherwise they are 0, loadedCount and every 20 after that:
		// loadedCount 7 gives 0, 7, 27, 47. The time is passed to formatTime in seconds.
		if (loadedCount == pageSize) {
			if (position == 0 || position % pageSize == 0) {
					timeText.setText(ApiManager.getInstance().formatTime("" + time / 1000));
					timeText.setVisibility(View.VISIBLE);
			} else {
				long prevTime = messages.get(position - 1).getMsgTime();
				if (time - prevTime > 600000) {
					timeText.setText(ApiManager.getInstance().formatTime("" + time / 1000));
					timeText.setVisibility(View.VISIBLE);
				} else {
					timeText.setVisibility(View.GONE);
				}
			}
		} else {
			if (position == 0 || position == loadedCount || (position - loadedCount) % 20 == 0) {
				timeText.setText(ApiManager.getInstance().formatTime("" + time / 1000));
				timeText.setVisibility(View.VISIBLE);
			} else {
				long prevTime = messages.get(position - 1).getMsgTime();
				if (time - prevTime > 600000) {
					timeText.setText(ApiManager.getInstance().formatTime("" + time / 1000));
					timeText.setVisibility(View.VISIBLE);
				} else {
					timeText.setVisibility(View.GONE);
				}
			}
		}
		
		// 用户头像
		if (holder.avatar != null) {
			// Sent rows show sendAvatarUrl and open the signed-in client's own profile; received
			// rows show receiveAvatarUrl and open receiverUid.
			String url = message.direct == EMMessage.Direct.SEND ? sendAvatarUrl : receiveAvatarUrl;
			
			new ImageViewBitmapLoader(activity, url, holder.avatar, true)
				.fitSize(70, 70).load();
			
			// 处理用户点击事件
			holder.avatar.setOnClickListener(new UserClickListener(message.direct == EMMessage.Direct.SEND ? ApiManager.getInstance().getClient().getUid() : receiverUid));
		}
		
		return convertView;
	}
	
	/**
	 * Opens UserActivity2 for a fixed user id, passed as the "o_uid" extra.
	 */
	private class UserClickListener implements View.OnClickListener {
		private String userId;
		public UserClickListener(String userId) {
			super();
			
			this.userId = userId;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, UserActivity2.class);
			intent.putExtra("o_uid", userId);
			context.startActivity(intent);
		}
	}
	
	// 根据消息类型和方向创建并返回对应的itemview
	private View createItemView(EMMessage message) {
		// Picks the image, voice or text layout, each in a send and a receive version; any other
		// type falls through to text.
		return message.getType().equals(EMMessage.Type.IMAGE) ? (message.direct.equals(EMMessage.Direct.SEND) ? inflater
				.inflate(R.layout.item_chat_send_image, null) : inflater.inflate(R.layout.item_chat_rec_image, null))
				: message.getType().equals(EMMessage.Type.VOICE) ? (message.direct.equals(EMMessage.Direct.SEND) ? inflater
						.inflate(R.layout.item_chat_send_voice, null) : inflater.inflate(R.layout.item_chat_rec_voice, null))
						: (message.direct.equals(EMMessage.Direct.SEND) ? inflater.inflate(R.layout.item_chat_send_text, null)
								: inflater.inflate(R.layout.item_chat_rec_text, null));
	}
	
	/**
	 * Received text rows only get their text. For sent ones the status picks the indicator:
	 * SUCCESS hides both, FAIL shows the resend button, and INPROGRESS shows the sending icon and
	 * registers a status callback.
	 */
	private void bindTextMessage(EMMessage message, ViewHolder2 holder, int position) {
		TextMessageBody body = (TextMessageBody) message.getBody();
		String txt = body.getMessage();
		
		holder.content.setText(txt);
		
		if (message.direct.equals(EMMessage.Direct.SEND)) {
			if (message.status.equals(EMMessage.Status.SUCCESS)) {
				holder.sendingIcon.setVisibility(View.GONE);
				holder.resendButton.setVisibility(View.GONE);
			} else if (message.status.equals(EMMessage.Status.FAIL)) {
				holder.sendingIcon.setVisibility(View.GONE);
				holder.resendButton.setVisibility(View.VISIBLE);
			} else if (message.status.equals(EMMessage.Status.INPROGRESS)) {
				showSendingState(holder, message);
			}
			
			// 重发消息
			holder.resendButton.setOnClickListener(new ResendClickListener(this, holder, message));
		}
	}
	
	/**
	 * Received images show the thumbnail URL, or the dp_s1 placeholder when that URL is empty, and
	 * a failed receive also gets the placeholder as background. Sent images show the local file,
	 * with opacity, progress and resend set by status. The preview opened on tap gets the same
	 * path, so a received image previews its thumbnail.
	 */
	private void bindImageMessage(EMMessage message, ViewHolder2 holder, int position) {
		ImageMessageBody imgBody = (ImageMessageBody)message.getBody();
		String path = imgBody.getLocalUrl();
		
		if (message.direct.equals(EMMessage.Direct.RECEIVE)) {
			path = imgBody.getThumbnailUrl();
			
			if (!TextUtils.isEmpty(path)) {
				new ImageViewBitmapLoader(activity, path, holder.picture, false).fitSize(90, 0)
					.load();
			} else {
				holder.picture.setImageResource(R.drawable.dp_s1);
			}
			
			if (message.status.equals(EMMessage.Status.FAIL)) {
				holder.picture.setBackgroundResource(R.drawable.dp_s1);
			}
		} else {
			new ImageViewBitmapLoader(activity, path, holder.picture, false).fitSize(90, 0)
				.load();
			if (message.status.equals(EMMessage.Status.SUCCESS)) {
				holder.sendingIcon.setVisibility(View.GONE);
				holder.picture.setAlpha(1.0f);
				holder.progress.setVisibility(View.GONE);
				holder.resendButton.setVisibility(View.GONE);
			} else if (message.status.equals(EMMessage.Status.FAIL)) {
				holder.sendingIcon.setVisibility(View.GONE);
				holder.picture.setAlpha(1.0f);
				holder.progress.setVisibility(View.GONE);
				holder.resendButton.setVisibility(View.VISIBLE);
			} else if (message.status.equals(EMMessage.Status.INPROGRESS)) {
				showImageProgress(holder, message, path);
			}

            holder.resendButton.setOnClickListener(new ImageResendClickListener(this, holder, message));
        }

        if (holder.picture != null) {
            holder.picture.setOnClickListener(new ImagePreviewClickListener(this, path));
        }
    }

    //发送图片消息
    void sendImageMessage(ViewHolder2 holder, EMMessage message) {
        ImageMessageBody imgBody = (ImageMessageBody)message.getBody();
        String path = imgBody.getLocalUrl();

        // 设置消息发送中显示状态
        holder.sendingIcon.setVisibility(View.VISIBLE);
        holder.picture.setAlpha(0.3f);
        holder.resendButton.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);

        // 发送消息
		conversation.addMessage(message);
		incrementOffset();
        notifyDataSetChanged();
        EMChatManager.getInstance().sendMessage(message, new ImageUploadCallback(this, path, holder));
    }
	
	/**
	 * Dims the picture to 0.3 alpha and registers MessageStatusCallback, so SDK progress and
	 * completion update this holder's views.
	 */
	private void showImageProgress(ViewHolder2 holder, EMMessage message, String path) {
		holder.picture.setAlpha(0.3f);
		holder.sendingIcon.setVisibility(View.VISIBLE);
		holder.progress.setVisibility(View.VISIBLE);
		holder.resendButton.setVisibility(View.GONE);
		
		message.setMessageStatusCallback(new MessageStatusCallback(this, holder));
	}
	
	private void bindVoiceMessage(final EMMessage message, final ViewHolder2 holder, final int position) {
		final VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		int length = body.getLength();
		
		holder.voiceLength.setText(length + "\"");
		// Bubble width grows with clip length along a flattening curve in dp, then is scaled by
		// density. Length 10 gives (int)(45.26 - 4 + 75.214) = 116 dp, which is 232 px at density
		// 2; length 0 gives 75 dp.
		int px = (int)(density * (int)(length * 4.526 - 0.04 * length * length + 75.214));
		holder.content.setWidth(px);
		
		if (message.direct.equals(EMMessage.Direct.SEND)) {
			holder.voiceIcon.setImageResource(R.drawable.icon_send_voice_3);
			
			if (message.status.equals(EMMessage.Status.SUCCESS)) {
				holder.sendingIcon.setVisibility(View.GONE);
				holder.resendButton.setVisibility(View.GONE);
			} else if (message.status.equals(EMMessage.Status.FAIL)) {
				holder.sendingIcon.setVisibility(View.GONE);
				holder.resendButton.setVisibility(View.VISIBLE);
			} else if (message.status.equals(EMMessage.Status.INPROGRESS)) {
				showSendingState(holder, message);
			}
			
			// 重发消息
			holder.resendButton.setOnClickListener(new ResendClickListener(this, holder, message));
		} else {
			if (message.status.equals(EMMessage.Status.SUCCESS)) {
				holder.voiceIcon.setImageResource(R.drawable.icon_rec_voice_3);
				
				// An unheard received clip shows the unread dot and joins the queue once. If
				// auto-play points at this position, binding the row starts it; this is how the
				// redraw in VoiceCompletionListener gets the next clip played.
				if (!message.isListened()) {
					holder.readStatus.setVisibility(View.VISIBLE);
					
					if (pendingVoicePositions.size() > 0) {
						if (!pendingVoicePositions.contains(position)) {
							addPendingVoice(position);
						}
					} else {
						addPendingVoice(position);
					}
					
					if (autoPlayPosition == position && autoPlayNext) {
						playVoice(position, holder);
					}
				} else if (message.isListened()) {
					holder.readStatus.setVisibility(View.GONE);
				}
			} else if (message.status.equals(EMMessage.Status.FAIL)) {
				holder.voiceIcon.setImageResource(R.drawable.icon_rec_voice_3);
				
				// A received voice message with FAIL status is removed from the conversation
				// during binding, and the list is told at once.
				conversation.removeMessage(message.getMsgId());
				notifyDataSetChanged();
			}
		}
		
		holder.content.setOnClickListener(new VoiceClickListener(this, message, position, holder, body));
	}
	
	/**
	 * Used for in-progress text and voice sends: shows the sending icon, hides resend and
	 * registers a SendMessageCallback on the message.
	 */
	private void showSendingState(ViewHolder2 holder, EMMessage message) {
		holder.sendingIcon.setVisibility(View.VISIBLE);
		holder.resendButton.setVisibility(View.GONE);
		message.setMessageStatusCallback(new SendMessageCallback(this));
	}
	
	/**
	 * Sends the same message again; ResendCallback then posts a success or error task that fixes
	 * the icons and redraws.
	 */
	final void resendMessage(ViewHolder2 holder, EMMessage message) {
		holder.resendButton.setVisibility(View.GONE);
		holder.sendingIcon.setVisibility(View.VISIBLE);
		
		EMChatManager.getInstance().sendMessage(message, new ResendCallback(this, holder));
	}
	
	/**
	 * Marks the clip listened and hides its unread dot before playback, then stops any earlier
	 * row's animation and puts voice_receive on this row's icon. The player is reset, given the
	 * local file's descriptor and prepared. VoicePreparedListener starts the animation and
	 * playback, and the position form of VoiceCompletionListener moves the queue along when the
	 * clip ends. Any failure is printed and swallowed, and the file stream is closed either way.
	 */
	void playVoice(int position, ViewHolder2 holder) {
		EMMessage message = messages.get(position);
		message.setListened(true);
		playingPosition = position;
		holder.readStatus.setVisibility(View.GONE);
		
		// 播放动画
		if (voiceAnimation != null) {
			voiceAnimation.stop();
			voiceAnimation = null;
		}
		
		holder.voiceIcon.setImageResource(R.anim.voice_receive);
		voiceAnimation = (AnimationDrawable) holder.voiceIcon.getDrawable();
		
		try {
			VoiceMessageBody body = (VoiceMessageBody) message.getBody();
			mediaPlayer.reset();
			
	        audioInput = new FileInputStream(body.getLocalUrl());
	        audioDescriptor = audioInput.getFD();
			
			mediaPlayer.setDataSource(audioDescriptor);
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
			mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this, holder, position));
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (audioInput != null) {
					audioInput.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sorting keeps the queue in ascending order, so the entry after a position is the next
	 * unheard row further down.
	 */
	private void addPendingVoice(int position) {
		pendingVoicePositions.add(position);
		Collections.sort(pendingVoicePositions);
	}
	
	/**
	 * Per-row view cache: type and direction record which layout the row came from, and fields
	 * that layout lacks stay null.
	 */
	public static class ViewHolder2 {
		EMMessage.Type type;
		EMMessage.Direct direction;
		ImageView avatar;
		TextView content;
		ImageView picture;
		ImageView voiceIcon;
		ImageView readStatus;
		ImageView sendingIcon;
		TextView progress;
		ImageButton resendButton;
		TextView voiceLength;
	}
}
