/*
 * A comment that can itself be replied to or deleted. It adds its id, author and text to the
 * target fields, along with a second listener and request setup that deleteComment uses.
 */
package com.teldetec.api.lib.cache.comment;

import com.galleno.lib.publish.ResponseHandler;

import lib.common.model.communication.IntegratedCommunicationClient;

public abstract class CommentItem extends CommentTarget {

    String commentId, authorId, content;

    public CommentItem(String type, String fatherId, String commentId, String authorId, String content) {
        super(type, fatherId);
        this.commentId = commentId;
        this.authorId = authorId;
        this.content = content;
    }

    protected abstract void configureRequest2(IntegratedCommunicationClient.TextRequest request);

    protected abstract ResponseHandler getListener2();
}
