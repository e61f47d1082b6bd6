/*
 * Sends the text of an input box as a comment/create request for one target, optionally as a reply
 * to a given author.
 */
package com.teldetec.api.lib.cache.comment;

import android.text.TextUtils;
import android.widget.EditText;

import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.json.JSONObject;

class CommentSubmitter implements EditTextHandler {
    final CommentHandler handler;

    private final CommentTarget target;

    private final String authorId;

    CommentSubmitter(CommentHandler handler, CommentTarget target, String authorId) {
        this.handler = handler;
        this.target = target;
        this.authorId = authorId;
    }

    @Override
    public void handleInput(EditText input) {
        // Empty input is rejected with an error message and nothing is sent. beforeSubmit runs
        // only when text is present.
        if (TextUtils.isEmpty(input.getText())) {
            handler.app.getInfoHandler().showError("评论内容不能为空");
        } else {
            handler.beforeSubmit();
            JSONObject params = new JSONObject().put("father_id", target.fatherId)//
                    .put("contents", input.getText().toString());
            // type and t_id are sent only when set. submitComment passes a null authorId, while
            // replies pass the comment's author.
            if (target.type != null) {
                params.put("type", target.type);
            }
            if (authorId != null) {
                params.put("t_id", authorId);
            }
            IntegratedCommunicationClient.TextRequest request = handler.app.getIcc().new TextRequest()//
                    .append("comment/create", params, target.getListener());
            // The target can adjust the request before it is sent, with a loading dialog shown on
            // the handler's activity.
            target.configureRequest(request);
            request.send(handler.app.new LoadingDialog(handler.activity, "正在发表中……"));
        }
    }
}
