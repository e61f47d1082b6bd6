/*
 * Applies a fishing-ground detail response. It builds a FishingSpot from the JSON, stores it on
 * the fragment and passes it to the host GroundDetailActivity. It then refreshes the adapter,
 * which goes from zero rows to three.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.FishingSpot;
import cn.com.dalnemex.fish.ui.GroundDetailActivity;

import lib.common.model.json.JSONObject;

class GroundDetailCallback extends ApiCallback {
	
	final GroundDetailFragment fragment;
	
	GroundDetailCallback(GroundDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onSuccess(Object o) {
		if (o != null) {
			JSONObject json = (JSONObject) o;
			if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
				return;
			}
			fragment.groundInfo =new FishingSpot(json);
			((GroundDetailActivity)fragment.getActivity()).setGround(fragment.groundInfo);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
