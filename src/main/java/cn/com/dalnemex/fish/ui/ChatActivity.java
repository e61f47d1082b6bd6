/*
 * Runs a one-to-one chat screen on the Easemob SDK. It reads the peer's number, uid, nick and
 * avatar from the launching intent and the local user's details from the API client, then opens
 * the matching EMConversation and binds it to a ChatAdapter. Outgoing text, voice and image
 * messages are added to the conversation, shown at once, then sent with a status callback.
 * Incoming messages arrive through the event bus registered in onCreate and are passed to
 * ChatHandler, which also runs the delayed load of older history. The bus registration and the
 * adapter's audio player are released in onDestroy.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.ChatAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.callback.ChatCallback;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.ui.imageselect.ImageSelectActivity;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.chatbar.ChatBar;
import cn.com.dalnemex.fish.widget.chatbar.ChatBarCallback;
import cn.com.dalnemex.fish.widget.dropdownlistview.DropDownListView;
import cn.com.dalnemex.fish.widget.emojipanel.Emoji;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiListener;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiPanel;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import lib.android.view.image.interfaces.ImageSelectHook;
import lib.common.model.json.JSONObject;

public class ChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ChatCallback,
		ChatBarCallback, DropDownListView.DropDownListener, EmojiListener.OnEmojiSelectListener, ImageSelectHook {
	
	/**
	 * Message codes for ChatHandler; each branch of handleMessage matches one of them.
	 */
	final static int MSG_NOTIFY_DATA = 0x03ff;
	private final static int MSG_LOAD_DONE = 0x0400;
	private final static int MSG_NEW_MESSAGE = 0x0401;
	
	private ChatBar chatBar;
	private RelativeLayout topLayout;
	private EmojiPanel emojiPanel;
	DropDownListView listView;
	private ChatAdapter adapter;

	private String fishNum;
	private String targetNick;
	private String targetAvatar;
	
	private String myNick;
	private String myAvatar;
	
	private String targetUid;
	private String myUid;

	private EMConversation conversation;

	private TextView tipsView;

	/**
	 * Built while the activity is constructed, so its messages are handled on that thread's
	 * looper; it holds the activity only through a weak reference.
	 */
	ChatHandler handler = new ChatHandler(this);

	/**
	 * Guards the one-time action bar setup in onResume.
	 */
	private boolean initialized = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any view work so message events can reach onMessageReceived; it is
		// undone first thing in onDestroy.
		ApiManager.getInstance().getClient().getEventBus().register(this);
		setContentView(R.layout.activity_chat);

		listView = (DropDownListView) findViewById(R.id.listview);
		chatBar = (ChatBar) findViewById(R.id.view_chatbar);
		emojiPanel = (EmojiPanel) findViewById(R.id.view_emojipanel);
		topLayout = (RelativeLayout) findViewById(R.id.view_top);
		tipsView = (TextView)findViewById(R.id.tv_chat_tips);

		emojiPanel.setOnEmojiSelectListener(this);
		chatBar.init(R.layout.view_chatbar, emojiPanel, topLayout);
		chatBar.setOnChatBarCallback(this);
		listView.setOnTouchListener(this);
		
		if (ViewUtils.shouldHideList(this)) {
			listView.setVisibility(View.GONE);
		}

		fishNum = getIntent().getStringExtra("fish_num");
		targetUid = getIntent().getStringExtra("t_uid");
		targetNick = getIntent().getStringExtra("t_nick");
		targetAvatar = getIntent().getStringExtra("t_avatar");
		
		JSONObject myUser= ApiManager.getInstance().getClient().getUserInfo();
		if(myUser != null){
			myUid = myUser.getString("u_id");
			myNick = myUser.getString("nick");
			myAvatar = myUser.getString("face_s");
		}
		
		// Without a peer number there is no conversation and no adapter, so the list stays empty.
		if (!TextUtils.isEmpty(fishNum)) {
			setupConversation();
		}

		// When the peer is not a friend, the tips view is shown and the chat bar is disabled.
		if (!ChatManager.getInstance().isFriend(fishNum)) {
			tipsView.setVisibility(View.VISIBLE);
			chatBar.setChatBarEnable(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!initialized) {
			initialized = true;
			setActionBarMode(1);
			setTitleText(targetNick);
			setButtonClickListener(1, this);
		}
	}

	@Override
	protected void onDestroy() {
		ApiManager.getInstance().getClient().getEventBus().unregister(this);
		if (adapter != null) {
			adapter.stopPlayer();
			adapter.releasePlayer();
		}
		super.onDestroy();
	}

	/**
	 * Marks the whole conversation read before the adapter is built, then scrolls to the newest
	 * row; the adapter receives both avatars.
	 */
	private void setupConversation() {
		if (!TextUtils.isEmpty(fishNum)) {
			conversation = EMChatManager.getInstance().getConversation(fishNum);
		}
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			adapter = new ChatAdapter(this, fishNum, targetUid, myAvatar, targetAvatar);
			listView.setAdapter(adapter);
			listView.setOnDropDownListener(this);
			scrollToBottom();
		}
	}

	public void scrollToBottom() {
		// Posted to the list instead of run now, so the scroll happens after the current UI work,
		// once the list has taken in the new data.
		listView.post(new ChatScrollToBottomRunnable(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the message list resets the chat bar; returning false leaves the event to
		// the list so it can still scroll.
		chatBar.reset();
		return false;
	}

	@Override
	public void onRefresh() {
		// Waits 500 ms before the MSG_LOAD_DONE branch loads older messages and closes the
		// pull-down indicator.
		handler.sendEmptyMessageDelayed(MSG_LOAD_DONE, 500);
	}

	@Override
	public void onEmojiClick() {
		// Registers this activity as the hook before opening the picker, so the chosen file comes
		// back to onSelectImage and is sent as an image.
		ApiManager.getInstance().getClient().getImageSelectHandler().setImageSelectHook(this);
		startActivity(new Intent(this,ImageSelectActivity.class));
	}

	@Override
	public boolean onSend(String content) {

		// Returns true only when text was queued; an empty string returns false and nothing is
		// sent.
		if (!TextUtils.isEmpty(content)) {
			sendText(content);
			scrollToBottom();
			return true;
		}

		return false;
	}

	@Override
	public void onSpeechFinished(float duration, String wavfile) {

		// Needs both a file path and a positive duration; the duration is truncated to an int, so
		// 3.7 is sent as 3.
		if (!TextUtils.isEmpty(wavfile) && (duration > 0)) {

			sendVoice(wavfile, (int) duration);
		}
	}

	@Override
	public void insertEmoji(Emoji emoji) {

		chatBar.insertEmoji(emoji);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		}
	}

	private void sendText(String content) {
		// Does nothing when no conversation exists.
		if (conversation != null) {

			TextMessageBody txtBody = new TextMessageBody(content);
			// 创建一条文本消息
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

			if (message != null) {

				message.addBody(txtBody);
				message.setReceipt(fishNum);
				applyUserAttributes(message);
				// 把messgage加到conversation中
				conversation.addMessage(message);
				// Refreshing before sending shows the outgoing message at once; its delivery
				// status comes later through ChatSendCallbackA.
				adapter.notifyDataSetChanged();

				// 发送消息 参数一为要发送的消息，参数二为消息发送状态监听器
				EMChatManager.getInstance().sendMessage(message, new ChatSendCallbackA(this));
			}
		}
	}

	public void sendVoice(String pathName, int length) {
		File file = new File(pathName);

		// Only an existing regular file is sent; a missing recording is ignored.
		if ((file != null) && file.exists() && file.isFile()) {

			VoiceMessageBody voiceMessageBody = new VoiceMessageBody(file, length);
			// 创建一条音频消息
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);

			if (message != null) {

				message.addBody(voiceMessageBody);
				message.setReceipt(fishNum);
				applyUserAttributes(message);
				// 把messgage加到conversation中
				conversation.addMessage(message);
				adapter.notifyDataSetChanged();

				// 发送消息 参数一为要发送的消息，参数二为消息发送状态监听器
				EMChatManager.getInstance().sendMessage(message, new ChatSendCallbackB(this));
			}
		}
	}

	private void sendImage(String pathName) {
		if (conversation != null) {
			File file = new File(pathName);

			if (file.exists() && file.isFile()) {
				// Any Throwable from building or sending the image is caught and reported with a
				// toast instead of ending the screen.
				try {
					ImageMessageBody imgBody = new ImageMessageBody(file);
					EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);

					message.addBody(imgBody);
					message.setReceipt(fishNum);
					applyUserAttributes(message);
					conversation.addMessage(message);
					adapter.notifyDataSetChanged();

					EMChatManager.getInstance().sendMessage(message, new ChatSendCallbackC(this));
					scrollToBottom();
				} catch (Throwable e) {
					e.printStackTrace();
					Toast.makeText(this, "图片发送失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	private void applyUserAttributes(EMMessage message){
		// All six values must be present; if any is null, the message goes out with none of these
		// attributes rather than a partial set.
		if(message != null && targetUid != null && targetNick != null && targetAvatar != null && myUid != null && myNick != null && myAvatar != null ){
			message.setAttribute("t_uid", targetUid);
			message.setAttribute("t_nick", targetNick);
			message.setAttribute("t_avatar", targetAvatar);
			message.setAttribute("uid", myUid);
			message.setAttribute("nick", myNick);
			message.setAttribute("avatar", myAvatar);
		}
	}

	@Override
	public void onMessageReceived(AppEvents.MessageEvent event) {
		
		EMMessage message = event.getMessage();
		// Messages from other senders are ignored here. For the open peer, the adapter offset is
		// advanced and the conversation is marked read. The message is then handed to ChatHandler,
		// so the conversation and the list are updated on the handler's thread.
		if (TextUtils.equals(message.getFrom(), fishNum)) {
			adapter.incrementOffset();
			EMChatManager.getInstance().getConversation(fishNum).markAllMessagesAsRead();

			Message msg = handler.obtainMessage();
			msg.what = MSG_NEW_MESSAGE;
			msg.obj = message;
			msg.sendToTarget();
		}
	}

	@Override
	public void onInputClick() {
		if(adapter != null){
			adapter.stopPlayer();
		}
	}

	@Override
	public boolean isMultiSelect() {
		return false;
	}

	@Override
	public boolean ifNeedCrop() {
		return false;
	}

	@Override
	public void onSelectImage(File image) {
		sendImage(image.getAbsolutePath());
	}

	@Override
	public void onSelectImages(List<File> images) {
	}
	
	static class ChatHandler extends Handler {

		private final WeakReference<ChatActivity> activityRef;

		public ChatHandler(ChatActivity activity) {
			activityRef = new WeakReference<ChatActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A collected activity means a delayed message outlived the screen, so the message is
			// dropped.
			ChatActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
			case MSG_NOTIFY_DATA: {
				activity.adapter.notifyDataSetChanged();
				break;
			}
			case MSG_LOAD_DONE: {
				activity.adapter.loadMoreMessages();
				activity.listView.onRefreshComplete();
				// When more history remains, the selection is set to the adapter's loaded count
				// and that count is added to its offset; when none remains, row 0 is selected.
				if (activity.adapter.getHasMore())
					{
					activity.listView.setSelection(activity.adapter.getLoadedCount());
					activity.adapter.addLoadedToOffset();
					}
				else
					activity.listView.setSelection(0);
				break;
			}
			case MSG_NEW_MESSAGE: {
				EMMessage message = (EMMessage) msg.obj;
				// Added here rather than in onMessageReceived, so the conversation and the adapter
				// change together on this thread.
				activity.conversation.addMessage(message);
				activity.adapter.notifyDataSetChanged();
				break;
			}
			}
		}
	}
}
