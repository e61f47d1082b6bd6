/*
 * Clickable span over a post's topic. When tapped, it opens CatchListActivtiy with an action
 * string plus the topic's id and name, using the adapter's stored context. The link colour is
 * passed to ColorClickableSpan.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.listener.ColorClickableSpan;
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.ui.CatchListActivtiy;

class TopicClickableSpan extends ColorClickableSpan {
    private final Post catchItem;
    final  CatchDetailAdapter adapter;

    TopicClickableSpan(CatchDetailAdapter catchDetailAdapter, int color, Post catchItem) {
        super(color);
        this.adapter = catchDetailAdapter;
        this.catchItem = catchItem;
    }

    @Override
    public void onClick(View widget) {
        // The id and name are read from the post when the span is tapped, not when it was built.
        Intent it = new Intent(("action_catch_list_topic"));
        it.setClass(adapter.context, CatchListActivtiy.class);
        it.putExtra("topic_id", catchItem.getTopicId());
        it.putExtra("topic_name", catchItem.getTopic());
        adapter.context.startActivity(it);
    }
}
