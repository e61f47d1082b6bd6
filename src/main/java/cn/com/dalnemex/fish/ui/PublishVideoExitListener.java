/*
 * Dialog click listener that finishes PublishVideoActivity. The same thing happens whichever
 * button triggers it, because the button index is not checked.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class PublishVideoExitListener
    implements android.content.DialogInterface.OnClickListener
{
    
    final PublishVideoActivity activity;
    
    PublishVideoExitListener(PublishVideoActivity publishvideoactivity)
    {
        activity = publishvideoactivity;
       
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
