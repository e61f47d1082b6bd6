/*
 * Binds each row of the user list. It wraps the item JSON in a User, shows the nick, loads the
 * small face image or a default, sets the relation icon, and attaches a click listener that acts
 * on that relation. Every row uses the item_fan_list layout.
 */
package cn.com.dalnemex.fish.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleno.lib.paging.PagedPullList;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.User;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class UserListItemAdapter extends PagedPullList.DataAdapter {
    final UserListPage listPage;

    UserListItemAdapter(UserListPage listPage, PagedPullList loader) {
        loader.super();
        this.listPage = listPage;
    }

    @Override
    protected void display(ViewHolder holder, Object item, int position) {
        // A null holder or item skips binding entirely.
        if (holder != null && item != null) {
            final User userinfo = new User((JSONObject) item);
            final TextView fansName = holder.getTextView(R.id.tv_fans_name);
            fansName.setText(userinfo.getNick());

            ImageView fansIcon = holder.getImageView(R.id.iv_fans_icon);
            // A null or empty face URL falls back to the bundled face_s_270 image. Otherwise the
            // image is loaded into the row's icon, fitted to 40 by 40.
            if (TextUtils.isEmpty(userinfo.getFaceSmall())) {
                fansIcon.setImageResource(R.drawable.face_s_270);
            } else {
                ImageViewBitmapLoader faceLoader = new ImageViewBitmapLoader(listPage.activity, userinfo.getFaceSmall(), fansIcon, true);
                faceLoader.fitSize(40.0F, 40.0F).load();
            }

            // Relation "1" shows the add icon, "2" the following icon and "3" the friends icon.
            // Any other value leaves the icon as it was.
            if (userinfo.getRelation().equals("1")) {
                holder.getImageView(R.id.iv_fans_relation).setImageResource(R.drawable.icon_friend_add);
            } else if (userinfo.getRelation().equals("2") ){
                holder.getImageView(R.id.iv_fans_relation).setImageResource(R.drawable.icon_following);
            } else if (userinfo.getRelation().equals("3") ){
                holder.getImageView(R.id.iv_fans_relation).setImageResource(R.drawable.icon_friends);
            }

            // A new listener is attached on every bind, so a click always carries this row's
            // current user and position.
            holder.getImageView(R.id.iv_fans_relation).setOnClickListener(new UserListRelationClickListener(this, userinfo, position));
        }
    }

    @Override
    public int getItemViewId(int position) {
        return R.layout.item_fan_list;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
