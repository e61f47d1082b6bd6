/*
 * Draws one ranking row for each JSON user object in the paged rank list. RankListLoader creates
 * it through createAdapter, and the paging base class calls display with each item and its
 * zero-based position. Positions 0 to 2 show medal images and later positions show a text number.
 * Every row shows the nickname, the weight followed by a unit string, and a 40 by 40 avatar loaded
 * from the small face URL.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.User;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class RankListAdapter extends PagedPullList.DataAdapter
{
    
    final RankListLoader loader;

    RankListAdapter(RankListLoader ranklistloader, PagedPullList pagedpulllist)
    {
        pagedpulllist.super();
        loader = ranklistloader;

        
    }

    @Override
    protected void display(ViewHolder viewholder, Object obj, int i)
    {
        // A null holder or item returns without changes, so a recycled row keeps whatever it
        // showed before.
        if(viewholder != null && obj != null)
        {
            JSONObject jsonobject = (JSONObject)obj;
            User user = new User(jsonobject);
            // For the top three positions the text rank is hidden and a medal drawable is shown.
            // The image must be made visible again because the else branch may have hidden it on a
            // recycled row.
            if(i == 0)
            {
                viewholder.getImageView(R.id.iv_rank_num).setVisibility(View.VISIBLE);
                viewholder.getTextView(R.id.tv_rank_num).setVisibility(View.GONE);
                viewholder.getImageView(R.id.iv_rank_num).setImageResource(R.drawable.icon_ranking_first);
            } else
                if(i == 1)
                {
                    viewholder.getImageView(R.id.iv_rank_num).setVisibility(View.VISIBLE);
                    viewholder.getTextView(R.id.tv_rank_num).setVisibility(View.GONE);
                    viewholder.getImageView(R.id.iv_rank_num).setImageResource(R.drawable.icon_ranking_second);
                } else
                    if(i == 2)
                    {
                        viewholder.getImageView(R.id.iv_rank_num).setVisibility(View.VISIBLE);
                        viewholder.getTextView(R.id.tv_rank_num).setVisibility(View.GONE);
                        viewholder.getImageView(R.id.iv_rank_num).setImageResource(R.drawable.icon_ranking_third);
                    } else
                    {
                        viewholder.getImageView(R.id.iv_rank_num).setVisibility(View.GONE);
                        viewholder.getTextView(R.id.tv_rank_num).setVisibility(View.VISIBLE);
                        TextView textview = viewholder.getTextView(R.id.tv_rank_num);
                        // Positions are zero-based, so the shown rank is i + 1. For example,
                        // position 3 displays 4.
                        String s1 = String.valueOf(i + 1);
                        textview.setText((new StringBuilder(s1)).toString());
                    }
            viewholder.getTextView(R.id.tv_rank_name).setText(user.getNick());
            TextView textview2 = viewholder.getTextView(R.id.tv_rank_weight);
            String s = String.valueOf(user.getWeight());
            // The weight's string value is followed by the content_axe string from the loader's
            // activity. A weight of 12 becomes "12" with that text appended.
            textview2.setText((new StringBuilder(s)).append(loader.activity.getString(R.string.content_axe)).toString());
            String s2 = user.getFaceSmall();
            ImageView imageview = viewholder.getImageView(R.id.iv_rank_icon);
            (new ImageViewBitmapLoader(loader.activity, s2, imageview, true)).fitSize(40.0F, 40F).load();
        }
    }

 
    @Override
    public int getItemViewId(int i)
    {
        return R.layout.item_rank;
    }

  
    @Override
    public long getItemId(int i)
    {
        return 0L;
    }
}
