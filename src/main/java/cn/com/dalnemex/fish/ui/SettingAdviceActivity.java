/*
 * Feedback form. An EditText is bound to a live "n/2000" counter. The action bar's right button
 * becomes a commit button, which checks the trimmed text is not empty and sends it with
 * sendFeedback while a loading dialog shows. Success and failure go to AdviceSubmitTask and
 * AdviceErrorHandler.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.util.CommonUtils2;

/**
 * @title 意见反馈
 * 
 */
public class SettingAdviceActivity extends BaseActivity implements OnClickListener{

	private boolean isNotInit = true;
	EditText adviceInput;
	private TextView limitText;
	/**
	 * Used for both the starting label and the counter binding, so the two limits always match.
	 */
	private int maxLength=2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_advice);
		adviceInput = (EditText) findViewById(R.id.et_setting_advice);
		limitText = (TextView) findViewById(R.id.tv_advice_limit);
		// The label reads "0/2000" before the counter has seen any typing.
		limitText.setText("0/" + maxLength);
		CommonUtils2.bindTextLengthCounter(adviceInput, limitText, maxLength);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isNotInit) {
			isNotInit=false;
			setActionBarMode(1);
			setTitleRes(R.string.title_advice);
			setButtonClickListener(1, this);
			// rightButton comes from BaseActivity. It is set up inside the one-time block, so its
			// listener is attached only once.
			rightButton.setText(R.string.btn_commit);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ibtn_actionbar_left:
			finish();
			break;
		case R.id.btn_actionbar_right:
			// Trimming makes whitespace-only input count as empty: "   " becomes "" and only an
			// error message is shown.
			String content = adviceInput.getText().toString().trim();
			if(TextUtils.isEmpty(content)) {
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.err_advice_empty));
				// Returns so no request is sent for empty text.
				return;
			}
			submitAdvice(content);
			break;
		default:
			break;
		}
	}

	private void submitAdvice(String content) {
		ApiManager.getInstance().sendFeedback(content,
				new AdviceSubmitTask(this),
				new AdviceErrorHandler(this),
				new LoadingDialog(this, getString(R.string.content_submiting)));
	}

}
