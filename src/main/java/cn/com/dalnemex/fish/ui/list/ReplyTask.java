/*
 * API callback for a newly posted comment or reply. On a non-null response, and only while the
 * activity is alive and user info is available, it fills a Comment with the current user's nick
 * and uid, the text, the reply target and the server's comment id. It then announces that comment
 * with a CommentChangedEvent.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.Comment;

import lib.common.model.json.JSONObject;

/** Builds the newly posted comment locally and broadcasts it. */
class ReplyTask extends ApiCallback {
    final HomeFragment fragment;
    private final String content;
    private final String replyToUid;
    private final String replyToNick;
    private final String catchId;

    ReplyTask(HomeFragment fragment, String content, String replyToUid, String replyToNick,
            String catchId) {
        this.fragment = fragment;
        this.content = content;
        this.replyToUid = replyToUid;
        this.replyToNick = replyToNick;
        this.catchId = catchId;
    }

    @Override
    protected void onSuccess(Object resultData) {

        // Returns before building anything once the activity is gone or finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        // A null response produces no local comment and no event.
        if (resultData != null) {
            Comment item = new Comment();

            String nickName = null;

            // Without user info nothing is built or posted, even though the server accepted the
            // comment.
            if (ApiManager.getInstance().getClient().getUserInfo() != null) {
                nickName = ApiManager.getInstance().getClient().getUserInfo()
                        .getString("nick");
                item.setNick(nickName);
                item.setContents(content);
                // The reply target's uid and nick go into the topic fields; both are null for a
                // plain comment when the caller passes nulls.
                item.setTopicId(replyToUid);
                item.setTopicName(replyToNick);
                item.setUId(ApiManager.getInstance().getClient().getUid());
                // The cast requires resultData to be a JSONObject containing "c_id", which becomes
                // this comment's id.
                item.setCommentId(((JSONObject) resultData).getString("c_id"));

                // Posting failures are printed and swallowed. The event is tagged with catchId
                // and carries true, while PostEventTask sends false.
                try {
                    ApiManager
                            .getInstance()
                            .getClient()
                            .getEventBus()
                            .post(new AppEvents.CommentChangedEvent(catchId, item,
                                    true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
