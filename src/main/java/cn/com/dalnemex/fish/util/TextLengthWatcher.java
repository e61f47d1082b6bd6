/*
 * After each edit, this writes "current/max" into a TextView. The length is read from the EditText
 * it was built with. maxLength is only shown here and does not limit input.
 */
package cn.com.dalnemex.fish.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class TextLengthWatcher implements TextWatcher {
    private final EditText editText;
    private final TextView textView;
    private final int maxLength;

    TextLengthWatcher(EditText editText, TextView textView, int maxLength) {
        this.editText = editText;
        this.textView = textView;
        this.maxLength = maxLength;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The length counts UTF-16 chars. For example, "hello" with maxLength 20 shows "5/20".
        int currentLength = this.editText.getText().toString().length();
        this.textView.setText(currentLength + "/" + maxLength);
    }
}
