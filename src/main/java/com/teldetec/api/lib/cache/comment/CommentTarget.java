/*
 * Something a comment can be posted to, identified by an optional type and a father id. It also
 * provides the listener and request setup that comment/create uses.
 */
package com.teldetec.api.lib.cache.comment;

import com.galleno.lib.publish.ResponseHandler;

import lib.common.model.communication.IntegratedCommunicationClient;

public abstract class CommentTarget {

    String type, fatherId;

    public CommentTarget(String type, String fatherId) {
        this.type = type;
        this.fatherId = fatherId;
    }

    protected abstract void configureRequest(IntegratedCommunicationClient.TextRequest request);

    protected abstract ResponseHandler getListener();
}
