/*
 * Row adapter for the fishing-position list. Every row uses the same layout and shows a shop's
 * name and address, parsed from the raw JSON item each time the row is displayed.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.Shop;
import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class FishPosListAdapter extends PagedPullList.DataAdapter {
    final FishPosListLoader loader;

    FishPosListAdapter(FishPosListLoader fishPosListLoader, PagedPullList pagedPullList) {
        // DataAdapter is an inner class of PagedPullList, so the enclosing list instance must be
        // supplied explicitly.
        pagedPullList.super();
        this.loader = fishPosListLoader;
    }

    @Override
    public int getItemViewId(int i) {
        return R.layout.item_pos_list;
    }

    @Override
    protected void display(ViewHolder holder, Object obj, int i) {
        if (holder != null && obj != null) {
            Shop shop = new Shop((JSONObject) obj);
            holder.getTextView(R.id.tv_pos_name).setText(shop.getName());
            holder.getTextView(R.id.tv_pos_address).setText(shop.getAddress());
        }
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }
}
