/*
 * Binds fish entries to rows of one layout, each showing a name and an icon. The icon is loaded
 * from the host's upload folder. The list may mix FishSpecies and CachedItem objects, and display
 * picks the matching getters by type. The context is cast to Activity for the image loader, so it
 * must be one.
 */
package cn.com.dalnemex.fish.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.CachedItem;
import cn.com.dalnemex.fish.model.FishSpecies;

import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;

public class FishKindAdapter extends ListAdapter<Object>{

	private Context context;
	private int itemLayoutId;
	private List<Object> data;
	private static final String UPLOAD_PATH = "upload/fish/";

	public FishKindAdapter(Context context, int itemLayoutId, List<Object> data) {
		this.context = context;
		this.data = data;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	protected List<Object> getData() {
		return data;
	}

	@Override
	protected void display(ViewHolder holder, Object item, int position) {
		// A null holder or item leaves the row's views as they were.
		if (holder == null || item == null){
			return;
		}
		// The picture value is appended to the host's upload path (the fish.api.url setting, else
		// the given host), so it must be a relative file name, not a full URL.
		String host = System.getProperty("fish.api.url", "http://api.fishing.example/");
		// An item of any other type matches neither branch, so its row's views stay unchanged.
		if(item instanceof FishSpecies){
			FishSpecies fishSpecies = (FishSpecies)item;
			// The icon is scaled to fit 100 by 80 before it is set.
			new ImageViewBitmapLoader((Activity)context, host + UPLOAD_PATH + fishSpecies.getPicture(), holder.getImageView(R.id.tv_fishkind_icon),false).fitSize(100.0f, 80.0f).load();
			holder.getTextView(R.id.tv_fishkind_name).setText(fishSpecies.getName());
		}else if(item instanceof CachedItem){
			CachedItem cachedItem = (CachedItem)item;
			new ImageViewBitmapLoader((Activity)context, host + UPLOAD_PATH + cachedItem.getPic(), holder.getImageView(R.id.tv_fishkind_icon),false).fitSize(100.0f, 80.0f).load();
			holder.getTextView(R.id.tv_fishkind_name).setText(cachedItem.getName());
		}
	}

	@Override
	public int getItemViewId(int position) {
		return itemLayoutId;
	}

	@Override
	public View getItemView(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position, so ids follow the list order rather than the item.
		return position;
	}

}
