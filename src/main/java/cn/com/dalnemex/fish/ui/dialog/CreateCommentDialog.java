/*
 * Dialog for typing a comment on a target item, optionally as a reply to a named user. A caller
 * registers an OnSubmitListener, then calls open(), which stores the target and reply name, sets
 * the hint and shows the dialog. Tapping the create button validates the trimmed text and hands it
 * to the listener before dismissing; tapping the mask view just dismisses.
 */
package cn.com.dalnemex.fish.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

public class CreateCommentDialog extends Dialog implements View.OnClickListener {

    private String targetId;
    private String replyTo;
    private EditText contentEditText;
    private OnSubmitListener submitListener;

    public CreateCommentDialog(Context context, boolean flag,
            DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
        initViews();
    }

    public CreateCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public CreateCommentDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Every constructor calls this, so the content view and EditText exist before open() or
     * onClick can touch them.
     */
    private void initViews() {
        setContentView(R.layout.dialog_create_comment);
        findViewById(R.id.view_comment_mask).setOnClickListener(this);
        findViewById(R.id.btn_comment_create).setOnClickListener(this);
        this.contentEditText = (EditText) findViewById(R.id.et_comment_content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_comment_create) {
            // Text is trimmed first, so input made only of spaces counts as empty: it shows a
            // message and leaves the dialog open.
            String content = contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ApiManager.getInstance()
                        .getClient()
                        .getInfoHandler()
                        .showMessage(
                                getContext().getString(
                                        R.string.content_content_empty));
            } else {
                // The field is cleared before dismissing, so the next open() starts with an empty
                // box rather than the last submitted text.
                this.contentEditText.setText("");
                if (submitListener != null) {
                    submitListener.onSubmit(targetId, replyTo, content);
                }
                dismiss();
            }
        } else {
            // Any other registered view, which is only the mask here, closes the dialog without
            // submitting.
            dismiss();
        }
    }

    /**
     * A non-empty userName selects the reply hint formatted with that name; null or "" selects the
     * plain add-comment hint.
     */
    public void open(String catchId, String userName) {
        targetId = catchId;
        replyTo = userName;
        if (!TextUtils.isEmpty(replyTo)) {
            contentEditText.setHint(getContext().getString(R.string.content_reply, replyTo));
        } else {
            contentEditText.setHint(getContext().getString(R.string.content_add_comment));
        }
        show();
    }

    /**
     * Clears the stored target and reply name, so a later submit without open() passes nulls to
     * the listener.
     */
    public void reset(String catchId, String userName) {
        this.targetId = null;
        this.replyTo = null;
    }

    public void setSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    public interface OnSubmitListener {

        public void onSubmit(String targetId, String replyTo, String content);

    }
}
