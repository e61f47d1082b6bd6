/*
 * Clickable text span that opens UserActivity2 for a comment and passes the comment's topic id
 * under "o_uid". The span color is handed to ColorClickableSpan.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.ui.UserActivity2;
import cn.com.dalnemex.fish.listener.ColorClickableSpan;

/**
 * 点击后打开用户页面
 */
class UserOpenListener extends ColorClickableSpan {
    UserOpenListener(final CommentAdapter adapter, final int color, final Comment u) {
        super(color);
        this.adapter = adapter;
        this.user = u;
    }

    /**
     * Only this adapter's context is used, to start the user screen.
     */
    final CommentAdapter adapter;
    private final Comment user;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, UserActivity2.class);
        intent.putExtra("o_uid", user.getTopicId());

        adapter.context.startActivity(intent);
    }
}
