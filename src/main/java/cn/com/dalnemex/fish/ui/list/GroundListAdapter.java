/*
 * Binds each ground list row from a JSON item wrapped as a Shop: cover image or placeholder, name,
 * badges, price, address and distance.
 */
package cn.com.dalnemex.fish.ui.list;

import android.text.TextUtils;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.Shop;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class GroundListAdapter extends PagedPullList.DataAdapter {
	final GroundPagedList loader;

	GroundListAdapter(GroundPagedList groundPagedList, PagedPullList that) {
		// DataAdapter is an inner class of PagedPullList, so it is constructed on the outer list
		// instance passed in.
		that.super();
		this.loader = groundPagedList;
	}

	@Override
	protected void display(ViewHolder holder, Object item, int position) {
		// Rows with no holder or item are left as they are.
		if(holder == null || item == null)
			return;
		
		Shop shop = new Shop((JSONObject)item);
		String url = shop.getCover();
		if(TextUtils.isEmpty(url)){
			holder.getImageView(R.id.iv_fishground_icon).setImageResource(R.drawable.dp_s1);
		}else{
			// Loads the cover into the row icon scaled to fit 60 by 42, with the hosting
			// fragment's activity as context.
			new ImageViewBitmapLoader(
					loader.fragment.getActivity(),
					url,
					holder.getImageView(R.id.iv_fishground_icon), 
					false)
					.fitSize(60.0F, 42.0F).load();
		}
		
		holder.getTextView(R.id.tv_fishground_name).setText(shop.getName());
		
		// Each badge shows only when its field equals the string 2; any other value, null
		// included, hides it, so a recycled row never keeps an old badge.
		if(TextUtils.equals("2", shop.getAuthType())){
			holder.getView(R.id.tv_fishground_vertify).setVisibility(View.VISIBLE);
		}else{
			holder.getView(R.id.tv_fishground_vertify).setVisibility(View.GONE);
		}
		
		if(TextUtils.equals("2", shop.getCoopType())){
			holder.getView(R.id.tv_fishground_cooperation).setVisibility(View.VISIBLE);
		}else{
			holder.getView(R.id.tv_fishground_cooperation).setVisibility(View.GONE);
		}
		
		
		holder.getTextView(R.id.tv_fishground_price).setText(loader.fragment.getString(R.string.content_price_weight, shop.getPrice()));
		
		holder.getTextView(R.id.tv_fishground_address).setText(shop.getAddress());
		if(!TextUtils.isEmpty(shop.getDistance())){
			holder.getTextView(R.id.tv_fishground_distance).setText(shop.getDistance());
			holder.getView(R.id.tv_fishground_distance).setVisibility(View.VISIBLE);
		}else{
			holder.getView(R.id.tv_fishground_distance).setVisibility(View.GONE);
		}
	
	}
	
	@Override
	public int getItemViewId(int position) {
		return R.layout.item_fishground;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
}
