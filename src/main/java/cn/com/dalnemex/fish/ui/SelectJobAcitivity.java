/*
 * Lists job names from the job_items string array and returns the tapped one to the caller. The
 * name comes back as "info_name" with RESULT_OK. The back button in the action bar closes the
 * screen with no result. The action bar is set up on the first onResume only.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.JobAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * @title 选择职业
 * 
 */
public class SelectJobAcitivity extends BaseActivity implements OnClickListener, OnItemClickListener{

	private boolean isNotInit = true;
	private List<String> jobs;
	private JobAdapter adapter;
	private ListView jobList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_job_select);
		initViews();
	}
	
	private void initViews() {
		
		// Arrays.asList gives a fixed-size list backed by the resource array. The adapter and
		// onItemClick share it, so a list position is the array index.
		jobs = Arrays.asList(getResources().getStringArray(R.array.job_items));
		adapter = new JobAdapter(this, jobs);
		jobList = (ListView) findViewById(R.id.lv_job);
		jobList.setAdapter(adapter);
		jobList.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guards one-time action bar setup; later resumes skip it.
		if(isNotInit) {
			isNotInit=false;
			setActionBarMode(1);
			setTitleRes(R.string.title_info_job);
			setButtonClickListener(1, this);
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ibtn_actionbar_left:
			// No result is set, so the caller gets RESULT_CANCELED.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// For example, tapping row 2 returns job_items[2].
		intent.putExtra("info_name", jobs.get(position));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
