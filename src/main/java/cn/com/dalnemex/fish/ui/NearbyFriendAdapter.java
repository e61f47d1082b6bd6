/*
 * Binds one nearby user per row of item_nearby_list: nickname, distance, a 40 by 40 avatar and a
 * relation icon. The icon gets a RelationClickListener2 carrying the row's User and position,
 * which the follow and unfollow callbacks later use to update this same row.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;

import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.User;
import cn.com.dalnemex.fish.util.ViewUtils;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class NearbyFriendAdapter extends PagedPullList.DataAdapter {
	final NearbyFriendListPage page;

	NearbyFriendAdapter(NearbyFriendListPage pageIn, PagedPullList list) {
		// DataAdapter is an inner class, so this qualified super call makes list the enclosing
		// instance.
		list.super();
		page = pageIn;
	}

	@Override
	protected void display(ViewHolder vh, Object item, int position) {
		if ((vh != null) && (item != null)) {
			JSONObject data = (JSONObject) item;
			User user = new User(data);
			vh.getTextView(R.id.tv_nearby_name).setText(user.getNick());
			// When distance is hidden for this activity, a fixed literal is shown in place of the
			// user's distance.
			if(ViewUtils.isDistanceHidden(page.activity)){
				vh.getTextView(R.id.tv_nearby_distance).setText("67352...");
			}else{
				vh.getTextView(R.id.tv_nearby_distance).setText(user.getDistance());
			}
			
			new ImageViewBitmapLoader(page.activity, user.getFaceSmall(),
					vh.getImageView(R.id.iv_nearby_icon), true).fitSize(40, 40)
					.load();
			// Relation "1" shows the add icon, "2" the following icon and "3" the friends icon;
			// any other value leaves the image as it was.
			if (user.getRelation().equals("1")) {
				vh.getImageView(R.id.iv_nearby_relation).setImageResource(
						R.drawable.icon_friend_add);
			} else if (user.getRelation().equals("2")) {
				vh.getImageView(R.id.iv_nearby_relation).setImageResource(
						R.drawable.icon_following);
			} else if (user.getRelation().equals("3")) {
				vh.getImageView(R.id.iv_nearby_relation).setImageResource(
						R.drawable.icon_friends);
			}
			vh.getImageView(R.id.iv_nearby_relation).setOnClickListener(
					new RelationClickListener2(this, user, position));
		}
	}

	@Override
	public int getItemViewId(int position) {
		return R.layout.item_nearby_list;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}
}
