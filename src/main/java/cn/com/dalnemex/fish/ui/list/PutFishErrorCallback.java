/*
 * Error callback for the put-fish loader that passes only the error code to ErrorHandler and drops
 * the message text.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class PutFishErrorCallback implements ErrorListener {

    final PutFishLoader owner;

    PutFishErrorCallback(PutFishLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        ErrorHandler.handleError(errorCode);
    }
}
