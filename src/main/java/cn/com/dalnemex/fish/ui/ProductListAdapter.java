/*
 * Grid adapter for the paged product list. For each item it shows the cover image, name and price,
 * and the image is loaded through ImageViewBitmapLoader tied to the row's holder.
 */
package cn.com.dalnemex.fish.ui;

import android.widget.GridView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class ProductListAdapter extends PagedPullList<GridView>.DataAdapter {

    final ProductListLoader loader;

    ProductListAdapter(ProductListLoader loader, PagedPullList paged) {
        // DataAdapter is an inner class of PagedPullList, so the enclosing list instance must be
        // given explicitly. ProductListLoader passes itself here and as loader.
        paged.super();

        this.loader = loader;
    }

    @Override
    protected void display(ViewHolder holder, Object objData, int position) {
        JSONObject data = (JSONObject) objData;

        new ImageViewBitmapLoader(loader.activity, data.getString("cover"),
                holder.getImageView(R.id.item_product_cover), false)
            .inList(holder)
            .fitSize(174f, 174f)
            .load();

        holder.getTextView(R.id.item_product_name).setText(data.getString("name"));
        holder.getTextView(R.id.item_product_price).setText(data.getString("price"));
    }

    @Override
    public int getItemViewId(int position) {
        return R.layout.item_product;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
