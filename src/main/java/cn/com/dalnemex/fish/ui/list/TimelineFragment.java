/*
 * Menu screen of four tiles, each starting one activity. Only the recommended-user tile adds an
 * extra, the top-list type. The action bar is set up on the first resume.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ui.NearbyFriendActivity;
import cn.com.dalnemex.fish.ui.RankActivity;
import cn.com.dalnemex.fish.ui.StoreListActivity;
import cn.com.dalnemex.fish.ui.UserListActivity;

public class TimelineFragment extends ActionBarFragment implements View.OnClickListener {

	/**
	 * Never reset, so the action bar title is set once per fragment instance, not once per view.
	 */
	private boolean loaded = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null)
			parent.removeAllViewsInLayout();
		
		rootView.findViewById(R.id.layout_fishmoent_nearby).setOnClickListener(this);
		rootView.findViewById(R.id.layout_fishmoment_recommend).setOnClickListener(this);
		rootView.findViewById(R.id.layout_fishmoent_shop).setOnClickListener(this);
		rootView.findViewById(R.id.layout_fishmoent_rank).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(!loaded){
			loaded = true;
			setActionBarMode(1);
			setTitle(R.string.title_fismonent);
		}
	}

	

	@Override
	public void onClick(View v) {
		// One intent is reused by every branch; only the target class and, for the user list, the
		// extra differ.
		Intent i = new Intent();
		
		switch (v.getId()) {
		case R.id.layout_fishmoent_nearby: //附近钓友
			i.setClass(getActivity(), NearbyFriendActivity.class);
			startActivity(i);
			break;
			
		case R.id.layout_fishmoment_recommend://推荐达人
			i.setClass(getActivity(), UserListActivity.class);
			i.putExtra("user_list", UserListActivity.TYPE_TOPS);
			startActivity(i);
			
			break;
			
		case R.id.layout_fishmoent_shop:// 钓场
	            i.setClass(getActivity(), StoreListActivity.class); 
	            startActivity(i);
			
			break;

		case R.id.layout_fishmoent_rank://钓鱼排行榜
	            i.setClass(getActivity(), RankActivity.class);  
	            startActivity(i);
			
			break;
		// Ids not listed fall here and start nothing.
		default:
			break;
		}
		
	}

}
