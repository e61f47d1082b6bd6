/*
 * After the server accepts a new comment, builds a Comment from the submitted text, the topic, the
 * current user's nick and uid and the server-issued c_id, then announces it for the catch as a
 * CommentChangedEvent on the client's event bus. The fragment itself is not changed here;
 * subscribers to that event do the update.
 */
package cn.com.dalnemex.fish.ui.list;

import lib.common.model.json.JSONObject;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.Comment;

class CommentPostCallback extends ApiCallback {

    final CatchListFragment fragment;
    private final String catchId;
    private final String topicId;
    private final String topicName;
    private final String contentText;

    /**
     * Arguments arrive as content, topic id, topic name, catch id, an order that differs from the
     * field order, so callers must follow this signature.
     */
    CommentPostCallback(final CatchListFragment fragment,
                        final String contentText, final String topicId, final String topicName,
                        final String catchId) {
        this.fragment = fragment;
        this.catchId = catchId;
        this.topicId = topicId;
        this.topicName = topicName;
        this.contentText = contentText;
    }

    @Override
    protected void onSuccess(final Object ret) {
        if (fragment.getActivity().isFinishing() || ret == null) {
            return;
        }
        JSONObject jo = (JSONObject) ret;
        Comment commentData = new Comment();
        // Without the current user's info no event is posted, even though the server has already
        // reported success.
        if (ApiManager.getInstance().getClient().getUserInfo() == null) {
            return;
        }
        commentData.setNick(ApiManager.getInstance().getClient()
                .getUserInfo().getString("nick"));
        commentData.setContents(contentText);
        commentData.setTopicId(topicId);
        commentData.setTopicName(topicName);
        commentData.setUId(ApiManager.getInstance().getClient()
                .getUid());
        commentData.setCommentId(jo.getString("c_id"));

        try {
            ApiManager
                    .getInstance()
                    .getClient()
                    .getEventBus()
                    .post(new AppEvents.CommentChangedEvent(catchId,
                            commentData, true));
        } catch (Exception ex) {
            // Anything thrown while posting the event is printed and swallowed instead of leaving
            // onSuccess.
            ex.printStackTrace();
        }
    }

}
