/*
 * Dialog button handler that deletes a chat conversation from the chat SDK and then updates the
 * MessageListFragment list, unread count and empty view.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.DialogInterface;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

class DeleteConversationListener implements DialogInterface.OnClickListener {

    final MessageListFragment owner;
    private final EMConversation conversation;
    private final int position;

    DeleteConversationListener(MessageListFragment owner, EMConversation conversation, int position) {
        this.owner = owner;
        this.conversation = conversation;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EMChatManager.getInstance().deleteConversation(conversation.getUserName());
        // position counts list header rows, so the header count is subtracted to index
        // conversations; with 2 headers, tapped position 5 removes index 3.
        owner.conversations.remove(position - ((ListView) owner.listView.getRefreshableView()).getHeaderViewsCount());
        owner.adapter.notifyDataSetChanged();
        // Unread count and empty view are refreshed after the list changes so both reflect the
        // removal.
        owner.updateUnreadCount();
        owner.updateEmptyView();
    }
}
