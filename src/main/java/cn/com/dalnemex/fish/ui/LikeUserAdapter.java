/*
 * Binds each user JSON item of a LikeUserLoader list to an item_fan_list row: nickname, avatar and
 * a relation icon. It also puts a click listener on that icon which carries the user and the row
 * position. As an inner adapter of PagedPullList, it is created through pagedPullList.super().
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.User;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class LikeUserAdapter extends PagedPullList.DataAdapter {

    final LikeUserLoader owner;

    LikeUserAdapter(LikeUserLoader owner, PagedPullList pagedPullList) {
        pagedPullList.super();
        this.owner = owner;
    }

	@Override
    protected void display(ViewHolder holder, Object dataObject, int position) {
        if (holder != null && dataObject != null) {
            JSONObject jo = (JSONObject) dataObject;
            User user = new User(jo);
            holder.getTextView(R.id.tv_fans_name).setText(user.getNick());
            // An empty small-face URL shows the built-in face_s_270 image; any other value is
            // loaded into the icon at 40 by 40.
            if (user.getFaceSmall().equals("")) {
                holder.getImageView(R.id.iv_fans_icon)
                        .setImageResource(R.drawable.face_s_270);
            } else {
                new ImageViewBitmapLoader(owner.activity,
                        user.getFaceSmall(),
                        holder.getImageView(R.id.iv_fans_icon), true).fitSize(
                        40.0F, 40.0F).load();
            }
            
            // Relation "1", "2" and "3" pick the add, following and friends icons; any other value
            // leaves the icon image unchanged.
            if (user.getRelation().equals("1")) {
                holder.getImageView(R.id.iv_fans_relation).setImageResource(R.drawable.icon_friend_add);
            } else if (user.getRelation().equals("2")) {
                holder.getImageView(R.id.iv_fans_relation).setImageResource(R.drawable.icon_following);
            } else if (user.getRelation().equals("3")) {
                holder.getImageView(R.id.iv_fans_relation).setImageResource(R.drawable.icon_friends);
            }
            
            // A new listener is set on each bind, so the icon always acts on the user and position
            // of the row just displayed.
            holder.getImageView(R.id.iv_fans_relation).setOnClickListener(new RelationClickListener(this, user, position));
        }
    }

    @Override
    public int getItemViewId(int position) {
        return R.layout.item_fan_list;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

}
