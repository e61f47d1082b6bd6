/*
 * Error callback for MessageListFragment2 requests that passes only the error code to ErrorHandler
 * and drops the message text.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class CatchErrorCallback implements ErrorListener {

    final MessageListFragment2 owner;

    CatchErrorCallback(MessageListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        ErrorHandler.handleError(errorCode);
    }
}
