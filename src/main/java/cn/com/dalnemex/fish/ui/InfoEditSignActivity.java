/*
 * Edits a longer text value passed as "info_name", with a counter against 60 that
 * CommonUtils2.bindTextLengthCounter keeps up to date. Saving returns the text under "info_name"
 * with RESULT_OK.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.util.CommonUtils2;

public class InfoEditSignActivity extends BaseActivity implements View.OnClickListener{

	private EditText signEdit;
	private TextView limitText;
	private int maxLength = 60;
	private boolean initialized = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_edit_sign);
		initViews();
	}

	private void initViews() {
		String stringExtra = getIntent().getStringExtra("info_name");
		limitText = (TextView)findViewById(R.id.tv_sign_limit);
		// The extra must be non-null, or length() throws. The counter starts at the initial
		// length, for example "12/60".
		limitText.setText(new StringBuilder().append(stringExtra.length()).append("/").append(maxLength).toString());
		signEdit = (EditText)findViewById(R.id.et_info_edit_sign);
		signEdit.setText(stringExtra);
		try {
			// Puts the cursor at the end of the initial text. Any exception is only printed.
			signEdit.setSelection(stringExtra.length());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		CommonUtils2.bindTextLengthCounter(signEdit, limitText, maxLength);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Sets up the action bar title and the save button only on the first resume.
		if (!initialized) {
			initialized = true;
			setActionBarMode(1);
			setTitleText(getIntent().getStringExtra("infp_title"));
			setButtonClickListener(1,this);
			rightButton.setText(R.string.btn_save);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ibtn_actionbar_left:
			{
				finish();
				break;
			}
			case R.id.btn_actionbar_right:
			{	
				// The text is returned with no trimming or check, so empty text is accepted.
				Intent intent = new Intent();
				intent.putExtra("info_name", signEdit.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

}
