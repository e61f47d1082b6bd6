/*
 * Row button handler that opens PublishPutFishActivity for one spot, passing the SpotSummary as
 * the putfish_obj extra.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.model.SpotSummary;

class PutFishEditClick implements View.OnClickListener {
	final PutFishItemAdapter adapter;
	private final SpotSummary item;

	PutFishEditClick(PutFishItemAdapter adapterIn, SpotSummary itemIn) {
		adapter = adapterIn;
		item = itemIn;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent(adapter.page.activity,
				PublishPutFishActivity.class);
		localIntent.putExtra("putfish_obj", item);
		// The result comes back to the list activity with request code 17.
		adapter.page.activity.startActivityForResult(localIntent, 17);
	}
}
