/*
 * Base dialog with one confirm button, an optional cancel button and a clickable mask. Subclasses
 * supply the button text, the cancel visibility and the confirm action. Each click on any of the
 * three dismisses the dialog.
 */
package com.galleno.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.galleno.lib.R;

/** 只有一个按钮的消息框 */
public abstract class OneButtonDialog extends Dialog implements View.OnClickListener {

	/**
	 * The abstract getters run when the dialog is first shown, after subclass fields are set.
	 */
	public OneButtonDialog(Context ctx, int flags) {
		super(ctx, flags);
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		setContentView(R.layout.dialog_one_button);
		Button btn = (Button) findViewById(R.id.btn_one);
		btn.setText(getButtonText());
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn_cancel);
		btn.setVisibility(isCancelVisible() ? View.VISIBLE : View.GONE);
		btn.setOnClickListener(this);
		findViewById(R.id.mask).setOnClickListener(this);
	}

	/** 获取确认按钮文字 */
	protected abstract CharSequence getButtonText();

	/** 获取是否显示取消按钮 */
	protected abstract boolean isCancelVisible();

	/** 当确认按钮点击时调用 */
	protected abstract void onConfirm();

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before onConfirm runs. Cancel and mask clicks fail the id test
		// below, so they only close the dialog.
		dismiss();
		if (v.getId() == R.id.btn_one)
			onConfirm();
	}
}
