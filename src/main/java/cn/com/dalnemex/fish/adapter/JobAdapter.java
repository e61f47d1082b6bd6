/*
 * Adapter for a job picker list: getData hands the library ListAdapter the caller's job list, rows
 * come from item_job_select, and display puts each name into tv_job.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Context;
import android.view.View;

import cn.com.dalnemex.fish.R;

import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;

/**
 * One row per job name.
 */
public class JobAdapter extends ListAdapter<String> {

	private final List<String> jobs;

	public JobAdapter(Context context, List<String> jobs) {
		this.jobs = jobs;
	}

	@Override
	protected List<String> getData() {
		return jobs;
	}

	@Override
	protected void display(ViewHolder holder, String job, int position) {
		holder.getTextView(R.id.tv_job).setText(job);
	}

	@Override
	public int getItemViewId(int position) {
		return R.layout.item_job_select;
	}

	@Override
	public View getItemView(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift when jobs are inserted or removed.
		return position;
	}
}
