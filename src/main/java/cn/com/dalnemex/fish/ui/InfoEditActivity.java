/*
 * Edits one text value passed as "info_name", with a "length/max" counter and a clear button.
 * Saving returns the raw text under "info_name" with RESULT_OK. When "info_key" is "nick", a blank
 * value is refused with a toast.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnemex.fish.R;

public class InfoEditActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	private ImageView clearButton;
	private EditText editText;
	private String infoKey;
	private TextView limitText;
	/**
	 * Used only in the counter text. Nothing in this class limits the actual input length.
	 */
	private int maxLength = 20;
	private boolean initialized = false;
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Refreshes the counter, for example "5/20" after five characters, and shows the clear button
	 * only while the text is non-empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		int count = editText.getText().toString().length();
		limitText.setText(new StringBuilder().append(count).append("/").append(maxLength)
				.toString());
		if (!editText.getText().toString().equals("")) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_edit);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets up the action bar title and the save button only once, not on every resume.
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

	private void initViews() {
		clearButton = (ImageView)findViewById(R.id.iv_info_edit);
		editText = (EditText)findViewById(R.id.et_info_edit);
		limitText = (TextView)findViewById(R.id.tv_username_limit);
		// The "info_name" extra must be non-null, or calling length() here throws.
		limitText.setText(new StringBuilder().append(getIntent().getStringExtra("info_name").length()).append("/").append(maxLength).toString());
		clearButton.setOnClickListener(this);
		// The listener is added before setText, so the initial text runs afterTextChanged and sets
		// the clear button's visibility.
		editText.addTextChangedListener(this);
		String initValue = getIntent().getStringExtra("info_name");
		editText.setText(initValue);
		try {
			if (!TextUtils.isEmpty(initValue)) {
				// Puts the cursor at the end of the initial text.
				editText.setSelection(initValue.length());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		infoKey = getIntent().getStringExtra("info_key");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){


			case R.id.iv_info_edit:
			{
				editText.setText("");
				break;
			}
			case R.id.ibtn_actionbar_left:
			{
				finish();
				break;
			}
			case R.id.btn_actionbar_right:
			{
				// infoKey must be non-null. The blank check trims the text, but the value returned
				// is the untrimmed text.
				if(infoKey.equals("nick")&&TextUtils.isEmpty(editText.getText().toString().trim()))
				{
					Toast.makeText(this, getResources().getString(R.string.err_name_null), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("info_name", editText.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}
	
}
