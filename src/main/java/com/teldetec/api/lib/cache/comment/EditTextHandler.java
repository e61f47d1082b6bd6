/*
 * Callback that receives the EditText from the input dialog. CommentSubmitter implements it.
 */
package com.teldetec.api.lib.cache.comment;

import android.widget.EditText;

public interface EditTextHandler {

    public void handleInput(EditText input);
}
