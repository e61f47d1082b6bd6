/*
 * Collects a name and phone number to claim the ground whose id arrives in the intent's ground_id
 * extra, then submits them with ApiManager.verifyGround. The phone field is prefilled from the
 * logged-in user's info when that info exists. The commit button sits on the right of the action
 * bar and is set up once in onResume. Its click runs the checks before submitting, and results are
 * handled by GroundClaimSuccessHandler and GroundClaimErrorListener.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.util.CommonUtils2;

import lib.common.model.json.JSONObject;

public class GroundClaimActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameInput;
	private EditText phoneInput;

	String groundId;

	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_claimground);

		nameInput = (EditText) findViewById(R.id.et_claim_name);
		phoneInput = (EditText) findViewById(R.id.et_claim_phone);

		groundId = getIntent().getStringExtra("ground_id");

		JSONObject cur = ApiManager.getInstance().getClient().getUserInfo();
		if (cur != null) {

			phoneInput.setText(cur.optString("phone"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The action bar, including the commit button, is configured only on the first resume.
		if (!resumed) {


			resumed = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_claim_apply);
			setButtonClickListener(1, this);
			rightButton.setText(R.string.btn_commit);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		} else if (v.getId() == R.id.btn_actionbar_right) {
			
			// 提交审核
			String name = nameInput.getText().toString().trim();
			String phone = phoneInput.getText().toString().trim();
			// Checks run in this order: name, empty phone, phone format. Only the first failure is
			// shown, and nothing is sent until all three pass.
			if (TextUtils.isEmpty(name)) {
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_name_require));
			} else if (TextUtils.isEmpty(phone)) {
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_mobile_require));
			} else if (!CommonUtils2.isPhoneNumber(phone)) {
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.err_invalid_phone));
			} else {
				
				submitClaim(name, phone);
			}
		}
	}
	
	private void submitClaim(String name, String phone) {
		
		// The claim is tied to groundId from the intent, and a loading dialog with the submitting
		// text is passed along with the two handlers.
		ApiManager.getInstance().verifyGround(groundId, name, phone, new GroundClaimSuccessHandler(this), new GroundClaimErrorListener(this), 
				new LoadingDialog(this, getString(R.string.content_submiting)));
	}
}
