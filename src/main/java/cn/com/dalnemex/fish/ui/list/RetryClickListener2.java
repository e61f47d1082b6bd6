/*
 * Retry button handler that asks the ground list fragment to reload with its current filters.
 */
package cn.com.dalnemex.fish.ui.list;

import android.view.View;

class  RetryClickListener2 implements View.OnClickListener{
	final GroundListFragment fragment;

	RetryClickListener2(GroundListFragment groundListFragment) {
		this.fragment = groundListFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reload();
	}
}
