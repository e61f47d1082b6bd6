/*
 * Base dialog with two action buttons, an optional cancel button and a clickable mask. onCreate
 * reads the subclass's abstract getters for the button texts and the cancel visibility. onClick
 * dismisses first, then runs the callback that matches the clicked button's id.
 */
package com.galleno.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.galleno.lib.R;

/** 有俩个按钮的消息框 */
public abstract class TwoButtonDialog extends Dialog implements View.OnClickListener {

	/**
	 * As in OneButtonDialog, the abstract getters run when the dialog is first shown.
	 */
	public TwoButtonDialog(Context ctx, int flags) {
		super(ctx, flags);
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		setContentView(R.layout.dialog_two_button);
		Button btn = (Button) findViewById(R.id.btn_one);
		btn.setText(getFirstButtonText());
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn_two);
		btn.setText(getSecondButtonText());
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn_cancel);
		btn.setVisibility(isCancelVisible() ? View.VISIBLE : View.GONE);
		btn.setOnClickListener(this);
		findViewById(R.id.mask).setOnClickListener(this);
	}

	/** 获取确认按钮文字 */
	protected abstract CharSequence getFirstButtonText();

	/** 获取第二个按钮文字 */
	protected abstract CharSequence getSecondButtonText();

	/** 获取是否显示取消按钮 */
	protected abstract boolean isCancelVisible();

	/** 当第一个按钮点击时调用 */
	protected abstract void onFirstConfirm();

	/** 当第二个按钮点击时调用 */
	protected abstract void onSecondConfirm();

	@Override
	public void onClick(View v) {
		dismiss();
		int id = v.getId();
		// Cancel and mask clicks match neither id, so they only dismiss. Each action runs after
		// dismiss has already been called.
		if (id == R.id.btn_one)
			onFirstConfirm();
		else if (id == R.id.btn_two)
			onSecondConfirm();
	}
}
