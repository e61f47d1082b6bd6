/*
 * Binds Comment items to list rows, showing the author's avatar, nickname and formatted time, and
 * either the plain contents or a reply line whose topic name is a clickable green span. The base
 * ListAdapter calls display, which forwards to bindComment, while getItemViewId and getItemId
 * supply the row layout and stable ids. Binding stores each author's user id as the tag of the
 * name and avatar views, and onClick reads that tag back to open UserActivity2.
 */
package cn.com.dalnemex.fish.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.model.span.ClickSpanRange;
import cn.com.dalnemex.fish.ui.UserActivity2;
import cn.com.dalnemex.fish.util.CommonUtils2;

import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;

public class CommentAdapter extends ListAdapter implements View.OnClickListener {
    /**
     * Cast to Activity for avatar loading, so it must be an Activity whenever a comment has a face
     * path.
     */
    Context context;
    private List<Comment> comments;
    private int layoutId;

    @Override
    protected void display(ViewHolder holder, Object data, int position) {
        // Anything other than a Comment here throws ClassCastException.
        bindComment(holder, (Comment) data, position);
    }

    public CommentAdapter(Context context, int layoutId,
                          List<Comment> comments) {
        super();
        this.context = context;
        this.comments = comments;
        this.layoutId = layoutId;
    }

    @Override
    protected List<Comment> getData() {
        return comments;
    }

    protected void bindComment(ViewHolder holder, Comment data, int position) {
        // Rows with a null holder or comment are left as they are.
        if (null == holder || null == data)
            return;
        String imgpath = data.getFaceSmall();
        if (!TextUtils.isEmpty(imgpath)) {
            new ImageViewBitmapLoader((Activity) context, imgpath,
                    holder.getImageView(R.id.iv_commont_avatar), true).fitSize(
                    40.0F, 40.0F)
                    .load();
        } else {
            // The default face is set so the view never keeps an image it showed before.
            holder.getImageView(R.id.iv_commont_avatar).setImageResource(
                    R.drawable.face_s_270);
        }

        holder.getTextView(R.id.tv_comment_name).setText(data.getNick());
        holder.getTextView(R.id.tv_comment_time).setText(
                ApiManager.getInstance().formatTime(data.getCreateTime()));
        // onClick reads these tags back with toString, so a null user id would make that tap
        // throw.
        holder.getView(R.id.tv_comment_name).setTag(data.getUId());
        holder.getView(R.id.iv_commont_avatar).setTag(data.getUId());
        holder.getView(R.id.tv_comment_name).setOnClickListener(this);
        holder.getView(R.id.iv_commont_avatar).setOnClickListener(this);
        // An empty topic id or "0" means no reply line is built, so only the contents are shown.
        if (!TextUtils.isEmpty(data.getTopicId())
                && !"0".equals(data.getTopicId())) {
            String str = context.getString(R.string.content_reply,
                    data.getTopicName()) + "：" + data.getContents();
            // The span starts at index 3, which relies on the formatted content_reply text placing
            // the topic name there; a 4-character name gives start 3 and end 7.
            CommonUtils2.setClickableSpans(
                    holder.getTextView(R.id.tv_comment_content), str.trim(),
                    new ClickSpanRange[]{new ClickSpanRange.Builder()
                            .start(3)
                            .end(3 + data.getTopicName().length())
                            .span(
                                    new UserOpenListener(this, context
                                            .getResources().getColor(
                                                    R.color.text_green), data))
                            .build()});
        } else {
            holder.getTextView(R.id.tv_comment_content)
                    .setText(data.getContents());
        }

    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.tv_comment_name || vId == R.id.iv_commont_avatar) {
            Intent i = new Intent();
            i.setClass(context, UserActivity2.class);
            // The extra name equals Constants.O_UID_KEY.
            i.putExtra("o_uid", v.getTag().toString());
            context.startActivity(i);
        }
    }

    @Override
    public int getItemViewId(int position) {
        return layoutId;
    }

    @Override
    public View getItemView(int position) {
        return null;
    }

    /**
     * A comment id that is not a number throws NumberFormatException, and since hasStableIds
     * returns true, each comment's id must not change while it is listed.
     */
    @Override
    public long getItemId(int position) {
        return Long.parseLong(comments.get(position).getCommentId());
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
