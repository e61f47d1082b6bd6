/*
 * Row adapter for the paged search-more list. The row layout comes from the activity's
 * itemLayoutRes. display chooses the shop, user or ground binder on the activity according to its
 * searchType.
 */
package cn.com.dalnemex.fish.ui;

import android.widget.ListView;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class SearchMoreAdapter extends PagedPullList<ListView>.DataAdapter
{
    
    final SearchMoreListLoader loader;

    SearchMoreAdapter(SearchMoreListLoader searchmorelistloader, PagedPullList pagedpulllist)
    {
        pagedpulllist.super();
        loader = searchmorelistloader;
       
    }

    @Override
    protected void display(ViewHolder viewholder, Object obj, int i)
    {
        // searchType 1 binds users, 2 binds shops and 3 binds grounds, the same mapping
        // SearchMoreListLoader uses for its extras. Any other value leaves the row as it was.
        switch(loader.activity.searchType)
        {
        case 2: // '\002'
        	loader.activity.bindShopItem(viewholder, (JSONObject)obj);
        	break;
        case 1: // '\001'
            loader.activity.bindUserItem(viewholder, (JSONObject)obj);
            break;
        case 3: // '\003'
            loader.activity.bindFishgroundItem(viewholder, (JSONObject)obj);
            break;
        }
    }

 
    @Override
    public int getItemViewId(int i)
    {
        return loader.activity.itemLayoutRes;
    }

    
    @Override
    public long getItemId(int i)
    {
        return 0L; 
    }
}
