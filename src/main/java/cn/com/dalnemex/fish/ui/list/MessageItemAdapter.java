/*
 * Binds one message row: it wraps the raw JSON item in a ChatMessage, shows the sender's avatar
 * and nickname for user-sent types or the app logo otherwise, then fills the content, formatted
 * time and an optional picture. Its owner is the loader, and owner.owner is the fragment supplying
 * the activity for image loads.
 */
package cn.com.dalnemex.fish.ui.list;

import android.text.TextUtils;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.ChatMessage;

import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.paging.PagedPullList.DataAdapter;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class MessageItemAdapter extends DataAdapter {

    final MessageListLoader owner;

    MessageItemAdapter(MessageListLoader owner, PagedPullList loader) {
        // DataAdapter is an inner class of PagedPullList, so this qualified super call binds the
        // adapter to the given loader instance.
        loader.super();
        this.owner = owner;
    }

    @Override
    protected void display(ViewHolder holder, Object item, int position) {
        ChatMessage msg = new ChatMessage((JSONObject) item);
        // Types "1" to "4" carry a sender, so a 70x70 avatar and the nickname are shown; every
        // other type uses the app logo and hides the title row.
        if ("1".equals(msg.getMessageType()) || "2".equals(msg.getMessageType()) || "3".equals(msg.getMessageType())
                || "4".equals(msg.getMessageType())) {
            new ImageViewBitmapLoader(owner.owner.getActivity(), msg.getFaceSmall(), holder
                    .getImageView(R.id.iv_avatar), true).fitSize(70.0F, 70.0F).load();
            holder.getTextView(R.id.tv_title).setText(msg.getNick());
            holder.getTextView(R.id.tv_title).setVisibility(View.VISIBLE);
        } else {
            // Rows are recycled, so both branches set the avatar and title visibility explicitly
            // to overwrite what the previous item left.
            holder.getImageView(R.id.iv_avatar).setImageResource(R.drawable.app_logo_512_r);
            holder.getTextView(R.id.tv_title).setVisibility(View.GONE);
        }

        holder.getTextView(R.id.tv_content).setText(msg.getMessage());

        holder.getTextView(R.id.tv_time).setText(ApiManager.getInstance().formatTime(msg.getCreateTime()));

        String picture = msg.getPicture();
        // An empty or null picture hides the image view; otherwise it is made visible again before
        // loading, since a recycled row may have hidden it.
        if (TextUtils.isEmpty(picture)) {
            holder.getView(R.id.iv_pic).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
            new ImageViewBitmapLoader(owner.owner.getActivity(), picture, holder.getImageView(R.id.iv_pic), false)
                    .fitSize(70.0F, 70.0F).load();
        }
    }

    @Override
    public int getItemViewId(int position) {
        // All rows share one layout.
        return R.layout.item_message_two;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
