/*
 * Dialog button handler that asks MessageListFragment2 to delete the message at the position
 * captured when the dialog was built.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final MessageListFragment2 owner;
    private final int position;

    DeleteConfirmListener(MessageListFragment2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteMessage(position);
    }
}
