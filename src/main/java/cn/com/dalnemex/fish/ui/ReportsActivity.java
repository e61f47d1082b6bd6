/*
 * Lets the user report a catch by picking one reason from a list and submitting it; the catch id
 * comes from the "catch_id" intent extra. Tapping a row maps the reason text to a numeric type and
 * marks that row selected in ReasonAdapter. The submit button sends that type with the catch id
 * through ApiManager.sendSqueal. The action bar's left button finishes the screen.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.ReasonAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;

import java.util.Arrays;
import java.util.List;

public class ReportsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private boolean resumedOnce = false;
	private String catchId;
	private ListView listView;
	private ReasonAdapter reasonAdapter;
	private List<String> reasons;
	private Button submitButton;

	/**
	 * Defaults to 1, the type of the rubbish reason, so submitting without tapping any row still
	 * sends type 1.
	 */
	private int reportType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports);
		initViews();
	}

	private void initViews() {
		this.catchId = getIntent().getStringExtra("catch_id");

		// The rows come from a string array resource, and reasonToType matches these strings
		// against single string resources, so the two must hold the same text.
		this.reasons = Arrays.asList(getResources().getStringArray(
				R.array.reports_item));
		this.reasonAdapter = new ReasonAdapter(this, reasons);

		this.listView = (ListView) findViewById(R.id.lv_reports);
		this.listView.setAdapter(reasonAdapter);
		this.listView.setOnItemClickListener(this);

		this.submitButton = (Button) findViewById(R.id.btn_reports);
		this.submitButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.resumedOnce) {
			this.resumedOnce = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_reposts);
			setButtonClickListener(1, this);
		}
	}

	/**
	 * A loading dialog shows while the request runs; the outcome is handled by
	 * ReportSuccessHandler and ReportErrorCallback.
	 */
	public void submitReport(String catchId) {
		ApiManager
				.getInstance()
				.sendSqueal(
						catchId,
						reportType,
						new ReportSuccessHandler(this),
						new ReportErrorCallback(this),
						new LoadingDialog(this, getString(R.string.content_submiting)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reports:
			submitReport(this.catchId);
			break;
		case R.id.ibtn_actionbar_left:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		reportType = reasonToType(reasons.get(position));
		reasonAdapter.setSelectedPosition(position);
		reasonAdapter.notifyDataSetChanged();
	}

	/**
	 * Compares the text with four string resources: rubbish gives 1, illegal 2, sex 3 and others
	 * 4. Text matching none of them also gives 1.
	 */
	public int reasonToType(String reason) {
		int type = 1;
		if (!reason.equals(getResources().getString(R.string.content_rubbish))) {
			if (reason.equals(getResources().getString(R.string.content_illegal))) {
				type = 2;
			} else if (reason.equals(getResources().getString(R.string.content_sex))) {
				type = 3;
			} else if (reason.equals(getResources().getString(R.string.content_others))) {
				type = 4;
			}
		}
		return type;
	}
}
