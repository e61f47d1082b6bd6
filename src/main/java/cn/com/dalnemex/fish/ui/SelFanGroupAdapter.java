/*
 * Row adapter for the fan group selection list. Each JSON item's name string is written into the
 * item_single_text layout's text view. Every row reports id 0.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class SelFanGroupAdapter extends PagedPullList.DataAdapter
{
    
    final SelFanGroupListLoader loader;
    
    SelFanGroupAdapter(SelFanGroupListLoader selfangrouplistloader, PagedPullList pagedpulllist)
    {
        pagedpulllist.super();
        loader = selfangrouplistloader;
        
    }

    @Override
    protected void display(ViewHolder viewholder, Object obj, int i)
    {
        // Skipping a null holder or item leaves a recycled row showing its previous text.
        if(viewholder != null && obj != null)
        {
            JSONObject jsonobject = (JSONObject)obj;
            viewholder.getTextView(R.id.tv_item_content).setText(jsonobject.getString("name"));
        }
    }

   
    @Override
    public int getItemViewId(int i)
    {
        return R.layout.item_single_text;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }
}
