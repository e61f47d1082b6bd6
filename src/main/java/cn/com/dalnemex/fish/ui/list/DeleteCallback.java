/*
 * Success handler for a message delete that removes the row at the position captured when the
 * request was made, then refreshes the adapter.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.callback.ApiCallback;

class DeleteCallback extends ApiCallback {

    final MessageListFragment2 owner;
    private final int position;

    DeleteCallback(MessageListFragment2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    protected void onSuccess(Object networkArgs) {
        owner.pageList.getItems().remove(position);
        // The adapter may not exist yet, so it is notified only when set.
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }

}
