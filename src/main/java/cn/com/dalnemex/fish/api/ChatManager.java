package cn.com.dalnemex.fish.api;

import android.app.Application;
import android.text.TextUtils;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.constants.Constants;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.util.NotificationHelper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chat.TextMessageBody;

import java.util.HashMap;
import java.util.Map;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * The app's side of the chat: signs the logged-in user in to the chat with the fish number, keeps
 * the push badge count (unread notices) and the relations the server reported for chat partners,
 * and turns each delivered message into events on the client's EventBus and a notification.
 */
public class ChatManager implements EMEventListener {

	/** The relation the server reports for a mutual follow, the only one UserActivity2 chats with. */
	private static final String RELATION_FRIENDS = "3";

	private static ChatManager instance = null;

	private Application application;

	private int badgeCount = 0;

	/** fish number -> relation, as user/relation last reported it. */
	private final Map<String, String> relations = new HashMap<String, String>();

	private ChatManager() {
	}

	public synchronized static ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	public void init(Application application) {
		this.application = application;
		EMChatManager.getInstance().registerEventListener(this);
	}

	/**
	 * Signs the logged-in user in to the chat (the fish number is the chat name), then loads the
	 * unread notice count and the relations of the chat partners. Does nothing while logged out.
	 */
	public void syncLogin() {
		com.teldetec.api.lib.account.DatabaseApp client = ApiManager.getInstance().getClient();
		if (client == null || !client.isLogined() || client.getUserInfo() == null) {
			return;
		}
		String fishNum = client.getUserInfo().optString("fish_number");
		if (TextUtils.isEmpty(fishNum)) {
			return;
		}
		synchronized (this) {
			relations.clear();
		}
		EMChatManager.getInstance().login(fishNum, client.getUserInfo().optString("u_id"), new ChatLoginCallback(client));
	}

	/**
	 * False only for a partner the server reported as no mutual follow; a new partner is opened
	 * from a user page, which offers chat only to mutual follows.
	 */
	public synchronized boolean isFriend(String fishNum) {
		String relation = relations.get(fishNum);
		return relation == null || RELATION_FRIENDS.equals(relation);
	}

	/** Unread chat messages of the logged-in user. */
	public int getUnreadCount() {
		return EMChat.getInstance().isLoggedIn() ? EMChatManager.getInstance().getUnreadMsgsCount() : 0;
	}

	/** Unread notices (pushes received, or the server's count at login). */
	public synchronized int getBadgeCount() {
		return badgeCount;
	}

	public synchronized void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	/** A message reached the logged-in user. */
	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		postEvent(new AppEvents.MessageEvent(message));
		postEvent(new AppEvents.UnreadChangedEvent());
		String text;
		if (message.getType() == EMMessage.Type.TXT) {
			text = ((TextMessageBody) message.getBody()).getMessage();
		} else {
			text = application.getString(message.getType() == EMMessage.Type.IMAGE ? R.string.content_chat_picture : R.string.content_chat_voice);
		}
		NotificationHelper.getInstance().showNotification(application, message.getStringAttribute("nick", "") + ": " + text);
	}

	void postEvent(Object event) {
		try {
			ApiManager.getInstance().getClient().getEventBus().post(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** After the chat login: the unread notice count and the chat partners' relations. */
	static class ChatLoginCallback implements EMCallBack {
		private final com.teldetec.api.lib.account.DatabaseApp client;

		ChatLoginCallback(com.teldetec.api.lib.account.DatabaseApp client) {
			this.client = client;
		}

		@Override
		public void onSuccess() {
			getInstance().postEvent(new AppEvents.UnreadChangedEvent());
			client.getIcc().new TextRequest().append(Constants.COMMON_UNREAD, null, new UnreadCallback()).send(null);
			JSONArray fishNums = new JSONArray();
			for (String name : EMChatManager.getInstance().getAllConversations().keySet()) {
				fishNums.put(name);
			}
			ApiManager.getInstance().uploadRelations(fishNums, new RelationCallback());
		}

		@Override
		public void onError(int code, String message) {
		}

		@Override
		public void onProgress(int progress, String status) {
		}
	}

	/** Answer of common/unread: {unread}. */
	static class UnreadCallback extends ApiCallback {
		@Override
		protected void onSuccess(Object data) {
			getInstance().setBadgeCount(((JSONObject) data).optInt("unread"));
			getInstance().postEvent(new AppEvents.UnreadChangedEvent());
		}
	}

	/** Answer of user/relation: the users among the sent fish numbers. */
	static class RelationCallback extends ApiCallback {
		@Override
		protected void onSuccess(Object data) {
			JSONArray users = (JSONArray) data;
			synchronized (getInstance()) {
				for (int i = 0; i < users.length(); i++) {
					JSONObject user = users.getJSONObject(i);
					getInstance().relations.put(user.optString("fish_number"), user.optString("relation"));
				}
			}
		}
	}
}
