/*
 * Makes the topic text in a post row clickable in a given color, opening the catch list for that
 * topic with its id and name. It borrows the adapter's context to start the activity.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.listener.ColorClickableSpan;
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.ui.CatchListActivtiy;

class TopicClickSpan extends ColorClickableSpan {

    final CatchDetailAdapter2 adapter;
    private final Post catchItem;

    TopicClickSpan(CatchDetailAdapter2 catchDetailAdapter2, int i, Post post) {
        // The int is the span color, which CatchDetailAdapter2 passes as its green text color.
        super(i);
        this.adapter = catchDetailAdapter2;
        this.catchItem = post;
    }

    @Override
    public void onClick(View view) {
        // The action string travels with an explicit class, so CatchListActivtiy is started either
        // way.
        Intent intent = new Intent("action_catch_list_topic");
        intent.setClass(this.adapter.context, CatchListActivtiy.class);
        intent.putExtra("topic_id", this.catchItem.getTopicId());
        intent.putExtra("topic_name", this.catchItem.getTopic());
        this.adapter.context.startActivity(intent);
    }
}
