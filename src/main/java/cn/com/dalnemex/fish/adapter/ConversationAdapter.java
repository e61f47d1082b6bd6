package cn.com.dalnemex.fish.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

import lib.common.model.json.JSONObject;

/**
 * 会话列表Adapter
 */
public class ConversationAdapter extends BaseAdapter {
    /**
     * Conversation list adapter. A null conversation list counts as empty.
     */
    Activity activity;
    List<EMConversation> conversations;

    public ConversationAdapter(Activity activity, List<EMConversation> conversations) {
        this.activity = activity;
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations == null ? null : conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so an id follows the slot rather than the conversation when
        // the order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationHolder holder;
        // A view without a holder tag is not reused, and a new row is inflated instead.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ConversationHolder) convertView.getTag();
        } else {
            holder = new ConversationHolder();
            holder.init();
        }
        holder.bind(position);
        return holder.itemView;
    }

    class ConversationHolder {
        View itemView;
        ImageView avatar;
        TextView unreadCount;
        TextView nick;
        TextView content;
        TextView time;
        View sign;

        void init() {
            // Inflated with no parent, so layout_* attributes on the root of the XML are ignored.
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_message_one, null);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nick = ((TextView) itemView.findViewById(R.id.tv_title));
            content = ((TextView) itemView.findViewById(R.id.tv_content));
            time = ((TextView) itemView.findViewById(R.id.tv_time));
            unreadCount = (TextView) itemView.findViewById(R.id.tv_count);
            sign = itemView.findViewById(R.id.view_sign);
            // The tag lets getView reuse this holder when the view is recycled.
            itemView.setTag(this);
        }

        void bind(int position) {
            EMConversation conversation = conversations.get(position);
            if (conversation != null) {
                EMMessage lastMessage = conversation.getLastMessage();
                if (lastMessage != null) {
                    // getMsgTime is in milliseconds and is passed on as seconds in a string. For
                    // example, 1500000000123 becomes "1500000000".
                    time.setText(ApiManager.getInstance().formatTime(lastMessage.getMsgTime() / 1000 + ""));
                    // Only text, image and voice messages set the content text. Other types leave
                    // it as it was.
                    if (lastMessage.getType() == EMMessage.Type.TXT) {
                        String message = ((TextMessageBody) lastMessage.getBody()).getMessage();
                        content.setText(message);
                    } else if (lastMessage.getType() == EMMessage.Type.IMAGE) {
                        content.setText(R.string.content_chat_picture);
                    } else if (lastMessage.getType() == EMMessage.Type.VOICE) {
                        content.setText(R.string.content_chat_voice);
                    }

                    // Peer info cached by an earlier bind. When it is present, the message
                    // attributes are not read.
                    String userData = conversation.getExtField();
                    if (!TextUtils.isEmpty(userData)) {
                        JSONObject extObj = new JSONObject(userData);
                        String nick = extObj.optString("nick");
                        String userAvatar = extObj.optString("avatar");
                        this.nick.setText(nick);
                        if (TextUtils.isEmpty(userAvatar)) {
                            avatar.setImageResource(R.drawable.face_s_270);
                        } else {
                            new ImageViewBitmapLoader(activity, userAvatar, avatar, true)
                                    .fitSize(70, 70).load();
                        }
                    } else {
                        String usearUID = null;
                        String userNick = null;
                        String userAvatar = null;
                        JSONObject extObj = new JSONObject();
                        // For a sent message the peer comes from the "t_" attributes. For a
                        // received one it comes from the sender's own attributes.
                        if (lastMessage.direct == EMMessage.Direct.SEND) {
                            usearUID = lastMessage.getStringAttribute("t_uid", null);
                            userNick = lastMessage.getStringAttribute("t_nick", null);
                            userAvatar = lastMessage.getStringAttribute("t_avatar", null);
                        } else {
                            usearUID = lastMessage.getStringAttribute("uid", null);
                            userNick = lastMessage.getStringAttribute("nick", null);
                            userAvatar = lastMessage.getStringAttribute("avatar", null);
                        }

                        // Cached when uid and nick are non-empty; the avatar is optional (the
                        // placeholder shows without one). If either is missing, the row shows no
                        // peer info and the lookup repeats on the next bind.
                        if (!TextUtils.isEmpty(userNick) && !TextUtils.isEmpty(usearUID)) {
                            this.nick.setText(userNick);
                            if (TextUtils.isEmpty(userAvatar)) {
                                avatar.setImageResource(R.drawable.face_s_270);
                            } else {
                                new ImageViewBitmapLoader(activity, userAvatar, avatar, true)
                                        .fitSize(70, 70).load();
                            }
                            extObj.put("uid", usearUID);
                            extObj.put("nick", userNick);
                            extObj.put("avatar", userAvatar);
                            // Saving the peer info in the conversation's ext field lets later
                            // binds take the cached branch above.
                            conversation.setExtField(extObj.toString());
                        }
                    }
                }

                // Both the count and the sign view are set in every branch, because rows are
                // recycled.
                int unreadCount = conversation.getUnreadMsgCount();
                if (unreadCount > 0) {
                    // Counts above 99 hide the number and show only the sign view.
                    if (unreadCount > 99) {
                        this.unreadCount.setVisibility(View.GONE);
                        sign.setVisibility(View.VISIBLE);
                    } else {
                        this.unreadCount.setText(unreadCount + "");
                        this.unreadCount.setVisibility(View.VISIBLE);
                        sign.setVisibility(View.GONE);
                    }
                } else {
                    this.unreadCount.setVisibility(View.GONE);
                    sign.setVisibility(View.GONE);
                }
            }
        }
    }
}
