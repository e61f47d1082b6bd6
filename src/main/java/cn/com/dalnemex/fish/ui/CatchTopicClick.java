/*
 * Clickable coloured span for the topic of the catch shown in CatchDetailActivity. A tap opens
 * CatchListActivtiy filtered to that topic.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.listener.ColorClickableSpan;

class CatchTopicClick extends ColorClickableSpan
{

    final CatchDetailActivity activity;

   
    CatchTopicClick(CatchDetailActivity catchdetailactivity, int i)
    {
        super(i);
        activity = catchdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        // The action string is set together with the explicit class. Topic id and name are read
        // from fishCatch when the tap happens, so they match whichever catch is loaded at that
        // moment.
        Intent intent = new Intent("action_catch_list_topic");
        intent.setClass(activity, CatchListActivtiy.class);
        intent.putExtra("topic_id", activity.fishCatch.getTopicId());
        intent.putExtra("topic_name", activity.fishCatch.getTopic());
        activity.startActivity(intent);
    }
}
