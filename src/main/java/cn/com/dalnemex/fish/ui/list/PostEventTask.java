/*
 * API callback that, on success, posts a CommentChangedEvent for the given catch and comment with
 * the flag false on the client event bus.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.Comment;

class PostEventTask extends ApiCallback {
    final HomeFragment fragment;
    private final String catchId;
    private final Comment catchItem;

    PostEventTask(HomeFragment fragment, String catchId, Comment catchItem) {
        this.fragment = fragment;
        this.catchId = catchId;
        this.catchItem = catchItem;
    }

    @Override
    protected void onSuccess(Object resultData) {
        // The result data is not inspected; any exception while posting is printed and swallowed.
        try {
            ApiManager
                    .getInstance()
                    .getClient()
                    .getEventBus()
                    .post(new AppEvents.CommentChangedEvent(catchId, catchItem, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
