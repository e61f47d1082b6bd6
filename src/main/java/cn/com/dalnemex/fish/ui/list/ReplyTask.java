package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.Comment;

import lib.common.model.json.JSONObject;

/** Builds the newly posted comment locally and broadcasts it. */
class ReplyTask extends ApiCallback {
    final HomeFragment fragment;
    private final String catchId;
    private final String content;
    private final String image;
    private final String eventTag;

    ReplyTask(HomeFragment fragment, String catchId, String content, String image,
            String eventTag) {
        this.fragment = fragment;
        this.catchId = catchId;
        this.content = content;
        this.image = image;
        this.eventTag = eventTag;
    }

    @Override
    protected void onSuccess(Object resultData) {

        // Dropped once the fragment has no activity or its activity is finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        // No event is posted when the result is null or no user info is loaded.
        if (resultData != null) {
            Comment item = new Comment();

            String nickName = null;

            if (ApiManager.getInstance().getClient().getUserInfo() != null) {
                nickName = ApiManager.getInstance().getClient().getUserInfo()
                        .getString("nick");
                item.setNick(nickName);
                item.setContents(catchId);
                item.setTopicId(content);
                item.setTopicName(image);
                item.setUId(ApiManager.getInstance().getClient().getUid());
                // The new comment's id is read from "c_id" in the reply.
                item.setCommentId(((JSONObject) resultData).getString("c_id"));

                // Posting failures are printed and swallowed. The event is tagged with eventTag
                // and carries true, while PostEventTask sends false.
                try {
                    ApiManager
                            .getInstance()
                            .getClient()
                            .getEventBus()
                            .post(new AppEvents.CommentChangedEvent(eventTag, item,
                                    true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
